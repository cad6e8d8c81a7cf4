/*
 * Reacts to the home and recent-apps keys by bringing MainActivity back to the front a minute
 * later. The keys are reported through close-system-dialogs broadcasts that carry a reason extra.
 */
package com.zalbero.facegugong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zalbero.facegugong.activity.MainActivity;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

/**
 * 监听底部导航栏物理按钮
 */
public class RecentAppsReceiver extends BroadcastReceiver {

    private final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Broadcasts without a reason extra are ignored, and other reasons fall through both
            // checks and do nothing.
            if (reason == null) {
                return;
            }
            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                AppLogUtils.i(true, " 底部导航栏广播监听", "点击了底部导航栏中Home键");
                OpenMainActivity(context);
            }
            if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                // recent apps button
                AppLogUtils.i(true, " 底部导航栏广播监听", "点击了底部导航栏中最近任务列表键");
                OpenMainActivity(context);
            }
        }
    }

    private void OpenMainActivity(Context context) {
        // The Handler binds to the looper of the thread calling onReceive. Each key press posts
        // its own 60-second delayed launch and none are cancelled, so three presses start
        // MainActivity three times.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置标志，确保可以在非 Activity 上下文中启动 Activity
                context.startActivity(mainIntent);
            }
        }, 60000); // 延迟60秒
    }
}
