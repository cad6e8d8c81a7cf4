/*
 * Static logger: each call logs to logcat and, when asked, also appends a line to a daily file
 * under the app's external files directory. getAppLogUtils must run once with a Context first;
 * until then file writes are skipped, and getLogDir needs that context.
 */
package com.zalbero.facegugong.utile.loacat;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志: 输出到 logcat; 第一个参数为 true 时同时写入日志文件
 * (i/d/w 写入 Logcat 目录, e 写入 Error 目录, 每天一个文件)
 */
public class AppLogUtils {

    private static final String TAG = "AppLogUtils";
    /**
     * Holds the application context rather than an Activity, so keeping it in a static field does
     * not keep a screen alive.
     */
    private static Context context;

    public static AppLogUtils getAppLogUtils(Context c) {
        context = c.getApplicationContext();
        return new AppLogUtils();
    }

    /**
     * 日志目录, 在应用的外部文件目录下
     */
    public static File getLogDir(String folder) {
        return new File(context.getExternalFilesDir(null), folder);
    }

    public static void i(boolean isWrite, String tag, String msg) {
        Log.i(tag, msg);
        write(isWrite, "Logcat", "I", tag, msg);
    }

    public static void i(boolean isWrite, String msg) {
        i(isWrite, TAG, msg);
    }

    public static void d(boolean isWrite, String tag, String msg) {
        Log.d(tag, msg);
        write(isWrite, "Logcat", "D", tag, msg);
    }

    public static void w(boolean isWrite, String msg) {
        Log.w(TAG, msg);
        write(isWrite, "Logcat", "W", TAG, msg);
    }

    public static void e(boolean isWrite, String tag, String msg) {
        Log.e(tag, msg);
        write(isWrite, "Error", "E", tag, msg);
    }

    /**
     * synchronized so that lines from different threads do not interleave in one file.
     */
    private static synchronized void write(boolean isWrite, String folder, String level, String tag, String msg) {
        if (!isWrite || context == null) {
            return;
        }
        File dir = getLogDir(folder);
        // If the folders cannot be made, the FileWriter below throws and the error goes only to
        // logcat.
        dir.mkdirs();
        Date now = new Date();
        // The file name and the time stamp come from the same now, so a line written just after
        // midnight goes into the new day's file.
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now) + ".txt");
        // Opened in append mode and closed after each line, so nothing stays buffered between
        // calls.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(now)
                    + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write log: " + e);
        }
    }
}
