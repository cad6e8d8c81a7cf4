/*
 * Formats dates with a new SimpleDateFormat per call, using Locale.CHINA and the device's default
 * time zone.
 */
package com.zalbero.facegugong.utile;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * date 的下一天, yyyy-MM-dd
     */
    public static String getTomorrow(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries over month and year ends, so the last day of a month gives the first
        // day of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 当前时间, 按 pattern 格式化
     */
    public static String getTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
