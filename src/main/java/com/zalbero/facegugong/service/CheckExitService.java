/*
 * Relaunches MainActivity when the app's task is removed. On Android 8.0 and later it also briefly
 * enters the foreground. onCreate creates a high-importance notification channel, starts the
 * foreground with a notification on it, then drops the foreground on the next main-looper pass.
 * onStartCommand returns START_NOT_STICKY, so the system does not recreate the service after
 * killing it. onTaskRemoved performs the restart.
 */
package com.zalbero.facegugong.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.zalbero.facegugong.R;
import com.zalbero.facegugong.activity.MainActivity;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

public class CheckExitService extends Service {



    /**
     * anroid 8.0 以上通知提醒
     * 通知渠道的id
     */
    private static final String CHANNEL_ID_STRING = "0";

    // 应用的包名
    private String packageName = "test.minwenping.com.appexitdemo";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 当任务被移除后执行此方法
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AppLogUtils.e(true, " CheckExitService - onTaskRemoved", "检测到应用非正常退出,立刻重新拉起");
        // 重新打开应用首页
        Intent intent = new Intent(this, MainActivity.class);

        // 6.0及以下或9.0及以上添加NEW_TASK标志
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M  || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and Android 9
            // and later throw without it. The condition adds the flag at SDK 23 or below and at 28
            // or above; on SDK 26, for example, neither test holds and no flag is added.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    // 当services被启动执行此方法
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ActivityManager activtyManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activtyManager.getRunningAppProcesses();

        // The service is not restarted after the process is killed; it runs again only on an
        // explicit start.
        return START_NOT_STICKY;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            // The foreground notification id must be non-zero; 1 satisfies that.
            startForeground(1, notification);
            // 关闭前台服务通知
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted with a zero delay, this still runs after onCreate returns, on the
                    // main looper. The service is therefore in the foreground only briefly, and
                    // passing true removes its notification.
                    stopForeground(true);
                }
            }, 0);

        }


    }



}
