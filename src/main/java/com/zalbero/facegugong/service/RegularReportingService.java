/*
 * Runs a repeating timer that reports the device serial number, the app package name and the
 * version to a tracking endpoint every 30 seconds. start() launches the service unless a
 * running-service check already finds it. onStartCommand builds a MyPresenter with this service as
 * the VDevice view and schedules the first report 30 seconds later. The runnable then reports and
 * reschedules itself on the same handler, and onDestroy removes every pending post. Only the
 * state-report callback acts on its result, by logging it.
 */
package com.zalbero.facegugong.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zalbero.facegugong.MyAppliction;
import com.zalbero.facegugong.contract.ContractInterface;
import com.zalbero.facegugong.presenter.MyPresenter;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

import java.util.HashMap;
import java.util.Map;

public class RegularReportingService extends Service implements ContractInterface.VDevice {

    ContractInterface.PDevice pDevice;
    Handler handlers = new Handler();

    public static void start(Context context) {
        // The name checked is the app package name plus a fixed suffix, so the guard finds this
        // service only when that string equals the class's full name.
        if (Config.isServiceRunning(MyAppliction.getContext(),MyAppliction.getContext().getPackageName()+".service.RegularReportingService")){
            return;
        }
        Intent  intent = new Intent(context, RegularReportingService.class);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pDevice = new MyPresenter<>(this);
        // Each start posts the runnable again, and Handler does not merge duplicate posts, so a
        // second start while a post is pending runs two report chains.
        handlers.postDelayed(runnable, 30 * 1000);

        // START_STICKY lets the system recreate the service after a kill and call this method
        // again, possibly with a null intent, which is not read here.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handlers.removeCallbacks(runnable);
        handlers.removeCallbacksAndMessages(null);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            RegularReporting();
            // The next report is timed from when RegularReporting returns, not from any server
            // reply.
            handlers.postDelayed(this, 30 * 1000);
        }
    };

    /**
     * 上报应用状态
     */
    private void RegularReporting() {
        Map<String, Object> map = new HashMap<>();
        map.put("sn", Config.SN);
        map.put("bizAppApkName", getPackageName());
        map.put("bizAppVersion", Config.getVersionName(this) );
        // A report is sent only when trackingUrl is non-empty, passes Config.IsStringNull and is
        // not just "/". Otherwise this tick sends nothing, but the timer keeps running.
        if (!Config.trackingUrl.isEmpty() && !Config.IsStringNull(Config.trackingUrl) && !Config.trackingUrl.equals("/")) {
            pDevice.PDeviceStateReport(map, Config.trackingUrl);
        }
    }


    @Override
    public void VDeviceUpdate(String DeviceUpdate) {

    }

    @Override
    public void VDeviceInstallationReport(String DeviceInstallationReport) {

    }

    @Override
    public void VDeviceStateReport(String VDeviceStateReport) {
        AppLogUtils.i(true, " 上报应用状态接口返回", "应用状态结果返回  " + VDeviceStateReport);
    }

    @Override
    public void VEventRecords(String VEventRecords) {

    }
}
