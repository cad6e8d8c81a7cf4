/*
 * Catches uncaught exceptions for the app. Each crash's stack trace is logged and stored as an
 * "ErrorLog" row through the app's database DAO. For any non-null throwable, the handler waits two
 * seconds and schedules MainActivity to start again one second later through AlarmManager. It then
 * calls application.finishActivity(). The previously installed default handler is captured at
 * construction and is used only when handleException returns false.
 */
package com.zalbero.facegugong.utile;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalbero.facegugong.MyAppliction;
import com.zalbero.facegugong.activity.MainActivity;
import com.zalbero.facegugong.utile.loacat.AppLogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class UnCeHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    public static final String TAG = "CatchExcep";
    MyAppliction application;

    public UnCeHandler(MyAppliction application) {
        // Captured before this object is installed as the default handler, so it holds the earlier
        // handler and not this one.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.application = application;
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        final String errorinfo = getErrorInfo(ex);
        AppLogUtils.e(false," 程序异常闪退后日志上报", "errorinfo " + errorinfo);
        // The trace is stored before any delay or restart, so it is written even if the process
        // ends soon after.
        MyAppliction.getmDbDao().insertData("ErrorLog",errorinfo);
        // handleException returns false only for a null throwable, so any real crash takes the
        // restart branch and never reaches the default handler.
        if (!handleException(ex) && mDefaultHandler != null) {
            System.out.println("!handleException(ex) && mDefaultHandler != null");
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            //Sleep一會后結束程序
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                AppLogUtils.e(false, "", "error : " + e);
            }

            //一秒后重启应用
            Intent intent = new Intent(application.getApplicationContext(), MainActivity.class);//重启的Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions, and this
            // intent needs no changes by the receiver.
            PendingIntent restartIntent = PendingIntent.getActivity(application.getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
            // AlarmManager.RTC uses wall-clock time and does not wake a sleeping device.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);

            application.finishActivity();
        }
    }

    private boolean handleException( Throwable ex) {
        if (ex == null) {
            return false;
        }
        return true;
    }

    private String getErrorInfo(Throwable ex) {
        // printStackTrace writes the full trace, with its causes, into the in-memory StringWriter,
        // which is returned as one string.
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        pw.close();
        return writer.toString();
    }
}
