/*
 * Converts between millisecond timestamps, yyyy-MM-dd date strings and display text, including a
 * relative "N minutes ago" form. Every method builds its own SimpleDateFormat, so no formatter is
 * shared across calls or threads. All formatting and parsing use the device's default time zone.
 */
package com.landeren.qulove.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具。时间戳均为毫秒；日期串为 yyyy-MM-dd。
 */
public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 毫秒时间戳串转 yyyy-MM-dd HH:mm；不是数字时原样返回
     */
    public static String getTime(String millis) {
        // isNumber accepts only unsigned ASCII digits, so negative numbers, blanks and null come
        // back unchanged. A digit string too long for a long makes parseLong throw
        // NumberFormatException.
        if (!StringUtils.isNumber(millis)) {
            return millis;
        }
        return new SimpleDateFormat(TIME_FORMAT).format(new Date(Long.parseLong(millis)));
    }

    public static String getTimeState(String millis) {
        return getTimeState(millis, "");
    }

    /**
     * 相对现在的时间：一分钟内"刚刚"，一小时内"N分钟前"，一天内"N小时前"，
     * 更早按 format 格式化（为空时 yyyy-MM-dd HH:mm）；不是数字时原样返回
     */
    public static String getTimeState(String millis, String format) {
        if (!StringUtils.isNumber(millis)) {
            return millis;
        }
        long time = Long.parseLong(millis);
        // A future timestamp gives a negative diff and so falls into the first branch, reading as
        // just now.
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division truncates: a diff of 150000 ms gives 150000 / 60000 = 2, so 2
            // minutes ago.
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return new SimpleDateFormat(TextUtils.isEmpty(format) ? TIME_FORMAT : format).format(new Date(time));
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getToday() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    /**
     * 比较两个 yyyy-MM-dd 日期：date1 晚于 date2 为 1，早于为 -1，同一天为 0
     */
    public static int compareDate(String date1, String date2) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            // signum folds Date.compareTo into -1, 0 or 1. Text the pattern cannot parse becomes
            // an IllegalArgumentException.
            return Integer.signum(sdf.parse(date1).compareTo(sdf.parse(date2)));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd
     */
    public static String s_long_2_str(long millis) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(millis));
    }

    /**
     * yyyy-MM-dd 转当天零点的毫秒时间戳
     */
    public static long s_str_2_long(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
