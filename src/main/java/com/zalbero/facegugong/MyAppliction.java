/*
 * Sets up the device process at start. On first run it seeds the daily counters. It then installs
 * a crash handler, registers the Wiegand and home/recent-key receivers, opens the database helper,
 * starts CheckExitService and fills in the WebSocket address from a serial-number table. The
 * static context and mDbDao are set in onCreate and read through getContext and getmDbDao, so they
 * are null until onCreate has run. Activities register themselves in list so that finishActivity
 * can close them all before killing the process.
 */
package com.zalbero.facegugong;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.zalbero.facegugong.bean.Constants;
import com.zalbero.facegugong.contract.ContractInterface;
import com.zalbero.facegugong.dao.DbDao;
import com.zalbero.facegugong.service.CheckExitService;
import com.zalbero.facegugong.utile.Config;
import com.zalbero.facegugong.utile.DateUtil;
import com.zalbero.facegugong.utile.SharedPreferencesUtils;
import com.zalbero.facegugong.utile.UnCeHandler;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAppliction extends Application implements ContractInterface.VLogUploads {

    public static DbDao mDbDao;
    ArrayList<Activity> list = new ArrayList<>();
    public static Context context;

    public static Context getContext() {
        return context;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static context is available to every helper called below.
        context = this;
        initTimeIntervalMap();
        MultiDex.install(this);
        // An empty TomorrowTime means first run: the next reset is set to tomorrow at 03:00:00 and
        // the pass and open counters are stored as zero. Later starts keep the stored values.
        String TomorrowTime = (String) SharedPreferencesUtils.getParam(context, "TomorrowTime", "");
        if (TomorrowTime.equals("")) {
            SharedPreferencesUtils.setParam(context, "TomorrowTime", DateUtil.getTomorrow(new Date()) + " 03:00:00");
            Config.PassableOpenTimes = 0;
            SharedPreferencesUtils.setParam(context, "PassableOpenTimes", Config.PassableOpenTimes);
            Config.openTimes = 0;
            SharedPreferencesUtils.setParam(context, "openTimesNum", Config.openTimes);
            SharedPreferencesUtils.setParam(context, "NumberOfTicketChecks", Config.openTimes);
        }
        //程序的异常捕获回调注册
        UnCeHandler catchExcep = new UnCeHandler(this);
        // Replaces the default handler for uncaught exceptions on every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(catchExcep);
        // 韦根服务
        WiegandReceiver wiegandReceiver = new WiegandReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播接收者
        filter.addAction("com.android.action.WIEGANDINPUT");
        context.registerReceiver(wiegandReceiver, filter);

        mDbDao = new DbDao(context);
        AppLogUtils.getAppLogUtils(context);
        //启动退出应用重新拉起服务
        AppLogUtils.i(false, " start CheckExitService", "启动退出应用重新拉起服务");
        // From Android O, a service started while the app may be in the background has to go
        // through startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(new Intent(context, CheckExitService.class));
        } else {
            getApplicationContext().startService(new Intent(context, CheckExitService.class));
        }
        recentAppsReceiver = new RecentAppsReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Listens for close-system-dialogs broadcasts, which carry the home and recent-apps key
        // presses.
        registerReceiver(recentAppsReceiver, homeFilter);
        setWebSocketIPAddress();
    }

    /**
     * 设置 WebSocketIp 地址
     */
    private void setWebSocketIPAddress() {
        String WebSocketIP = Config.getWebSocketIPAddress(context);
        if (Config.IsStringNull(WebSocketIP)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("224F010T01400272", "203.0.113.111");
            map.put("224F010T01400270", "203.0.113.112");
            map.put("224F010T01400578", "203.0.113.113");
            map.put("224F010T01400271", "203.0.113.114");
            map.put("224F010T01400966", "203.0.113.115");
            map.put("224F010T01400516", "203.0.113.116");
            map.put("223F010T01300018", "203.0.113.117");
            map.put("224F010T01400173", "203.0.113.118");
            map.put("224F010T01400833", "203.0.113.119");
            map.put("224F010T01400176", "203.0.113.120");
            map.put("224F010T01400839", "203.0.113.121");
            map.put("224F010T01400514", "203.0.113.122");
            map.put("224F010T01400518", "203.0.113.123");
            map.put("224F010T01400517", "203.0.113.124");
            map.put("224F010T01400834", "203.0.113.125");
            map.put("224F010T01400172", "203.0.113.126");
            WebSocketIP = map.get(Config.getDeviceSN());
            if (!Config.IsStringNull(WebSocketIP)) {
                WebSocketIP = "ws://" + WebSocketIP + ":8000";
                AppLogUtils.e(true, "设置WebSocketIp地址", "WebSocketIp地址为: " + WebSocketIP);
                SharedPreferencesUtils.setParam(context, "WebSocketIP", WebSocketIP);
            } else {
                Toast.makeText(context,"WebSocketIp未获取,请手动配置", Toast.LENGTH_SHORT).show();
                AppLogUtils.e(true, "设置WebSocketIp地址", "WebSocketIp地址为null");
            }
        }
    }


    /**
     * 初始化间隔时段标识
     */
    private void initTimeIntervalMap() {
        int itemValue = 0;
        int startTime;
        int endTime;
        for (int i = 0; i < 24; i++) {
            // Keys come in pairs that map to the same two-hour slot: i=0 and 1 give 00_02, i=2 and
            // 3 give 02_04, and so on up to i=22 and 23 giving 22_24. itemValue advances by 2 only
            // on odd i.
            if (i % 2 == 0) {
                startTime = itemValue;
                endTime = startTime + 2;
            } else {
                startTime = i - 1;
                endTime = startTime + 1 + 1;
                itemValue += 2;
            }
            // Single-digit hours get a leading zero, so every value has the form HH_HH.
            String itemString = (startTime > 9  ? startTime + "" : "0" + startTime) + "_" + (endTime > 9 ? endTime : "0" + endTime);
            Constants.intervalMap.put(i, itemString);
        }
    }



    /**
     * 判断当前前台是否为桌面
     * */
    private boolean isHome(){
        // Collects every package that can handle the home intent and reports whether the top
        // running task belongs to one of them.
        List<String> names = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> lisrs = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : lisrs){
            names.add(resolveInfo.activityInfo.packageName);
        }

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo recentTaskInfo = am.getRunningTasks(1).get(0);
        String topActivity = recentTaskInfo.topActivity.getPackageName();
        return names.contains(topActivity);
    }


    public static DbDao getmDbDao() {
        return mDbDao;
    }

    public void removeActivity(Activity a) {
        list.remove(a);
    }

    public void addActivity(Activity a) {
        list.add(a);
    }

    /**
     * Finishes each registered activity, skipping null entries, then kills this process, so
     * nothing after the call runs.
     */
    public void finishActivity() {
        for (Activity activity : list) {
            if (null != activity) {
                activity.finish();
            }
        }
        //杀死该应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void VLogUploads(String LogUploads) {

    }

    public static RecentAppsReceiver recentAppsReceiver;

}
