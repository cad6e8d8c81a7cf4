/*
 * Counts Wiegand input broadcasts as openings: each count raises Config.openTimes, saves it under
 * openTimesNum and posts it on the default EventBus. Only every second broadcast is handled.
 * Handled broadcasts arriving within 500 ms of the previous one are merged into a single delayed
 * count.
 */
package com.zalbero.facegugong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalbero.facegugong.bean.EventBusBean;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class WiegandReceiver extends BroadcastReceiver  {

    /**
     * Toggles on each Wiegand broadcast; the first of each pair only sets it and returns.
     */
    private boolean isOpen = false;
    //防抖处理
    final Handler handler = new Handler();
    private Context context;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Config.openTimes++;
            SharedPreferencesUtils.setParam(context, "openTimesNum", Config.openTimes);
            EventBus.getDefault().post(new EventBusBean(Config.openTimes, ""));
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until an authentication bean is available, nothing is counted and isOpen is not toggled.
        if (Config.getAuthenticationBean() == null) {
            return;
        }
        if (intent.getAction().equals("com.android.action.WIEGANDINPUT")) {
            // 每两次广播处理一次
            if (!isOpen) {
                isOpen = true;
                return;
            }
            isOpen = false;
            Bundle vBundle = intent.getExtras();
            byte[] data = vBundle.getByteArray("data");
            long mill = System.currentTimeMillis();
            String TimeDetails =  (String) SharedPreferencesUtils.getParam(context, "TimeDetail", String.valueOf(0));
            // With no stored time, it is seeded with now, so the first handled broadcast sees a
            // gap of 0 and takes the delayed branch.
            if (TimeDetails == null || TimeDetails.equals("0")) {
                TimeDetails = String.valueOf(mill);
                SharedPreferencesUtils.setParam(context, "TimeDetail", String.valueOf(mill));
            }
            Long TimeDetail = Long.valueOf(TimeDetails);
            // Example: broadcasts handled at t=0 and t=300 ms restart the one-second timer each
            // time and yield one count near t=1300. A gap over 500 ms counts at once.
            if (mill - TimeDetail > 500) {
                SharedPreferencesUtils.setParam(context, "TimeDetail", String.valueOf(mill));
                Config.openTimes++;
                SharedPreferencesUtils.setParam(context, "openTimesNum", Config.openTimes);
                EventBus.getDefault().post(new EventBusBean(Config.openTimes, ""));
            } else {
                SharedPreferencesUtils.setParam(context, "TimeDetail", String.valueOf(mill));
                this.context = context;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
            }
        }
    }

}
