/*
 * Formats durations and timestamps for display: minute and clock strings from millisecond or
 * second counts, relative labels such as minutes, hours or days ago, and fixed-zone patterns.
 * formatRelativeTime reuses a per-thread formatter, while the instance methods build a new
 * SimpleDateFormat on each call.
 */
package com.tortemex.fhdt.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeFormatter {
    private static TimeFormatter instance;
    /**
     * One SimpleDateFormat per thread, since that class keeps mutable state while formatting.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new DateFormatFactory();

    public static TimeFormatter getInstance() {
        if (instance == null) {
            synchronized (TimeFormatter.class) {
                if (instance == null) {
                    instance = new TimeFormatter();
                }
            }
        }
        return instance;
    }

    private TimeFormatter() {

    }

    /**
     * duration is in milliseconds and minutes are not capped, e.g. 125000 gives "02:05" and
     * 3700000 gives "61:40".
     */
    public static String formatMinutesSeconds(int duration) {
        int sec = duration / 1000;
        int min = sec / 60;
        sec %= 60;
        String time = String.format(Locale.getDefault(), "%02d:%02d", min, sec);
        return time;
    }

	/**
     * 转化时间为文字性时间，如:1小时前，2天前等
     */
    public static String formatRelativeTime(long time) {
        // time is in epoch seconds and is multiplied by 1000 for Date and the formatter.
        String result = "";
        Date publishedDate = new Date(time * 1000);
        Calendar currentCal = Calendar.getInstance();

        // When now and the published time format to the same text, the label is whole hours ago,
        // or minutes when under an hour.
        if (dateFormat.get().format(currentCal.getTime())
                .equals(dateFormat.get().format(time * 1000))) {
            int hours = (int) ((currentCal.getTimeInMillis() - publishedDate
                    .getTime()) / (3600 * 1000));
            if (hours == 0) {
                // Clamped to at least 1, so 20 seconds ago shows one minute.
                long posts = Math.max((currentCal.getTimeInMillis() - publishedDate
                        .getTime()) / (60 * 1000), 1);
                result = posts + "分钟前";
            } else {
                result = hours + "小时前";
            }
        } else {
            // Days are differences of whole UTC day numbers from epoch millis, e.g. 23:00 and
            // 01:00 UTC across midnight give 1.
            long tempDay = currentCal.getTimeInMillis() / (24 * 60 * 60 * 1000)
                    - publishedDate.getTime() / (24 * 60 * 60 * 1000);
            int days = (int) tempDay;
            // Zero days repeats the hours/minutes rule; 1 maps to yesterday, 2 to the day before,
            // 3 to 10 to N days ago, and anything else, negatives included, to the formatter's
            // full output.
            if (days == 0) {
                int hours = (int) ((currentCal.getTimeInMillis() - publishedDate
                        .getTime()) / (3600 * 1000));
                if (hours == 0) {
                    long posts = Math.max((currentCal.getTimeInMillis() - publishedDate
                            .getTime()) / (60 * 1000), 1);
                    result = posts + "分钟前";
                } else {
                    result = hours + "小时前";
                }
            } else if (days == 1) {
                result = "昨天";
            } else if (days == 2) {
                result = "前天";
            } else if (days > 2 && days <= 10) {
                result = days + "天前";
            } else {
                result = dateFormat.get().format(time * 1000);
            }
        }
        return result;
    }

    public String formatTimestamp(long timestamp, String pattern) {
        // The zone is fixed, so output does not follow the device zone; timestamp is in epoch
        // seconds.
        TimeZone tz = TimeZone.getTimeZone("Asia/Chongqing");
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setTimeZone(tz);
        return dateFormat.format(new Date(timestamp * 1000));
    }

    public String formatHourMinute(long timestamp){
        TimeZone tz = TimeZone.getTimeZone("Asia/Chongqing");
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat.setTimeZone(tz);
        return dateFormat.format(new Date(timestamp * 1000));
    }

    /**
     * time is in seconds; hours appear only when nonzero, e.g. 3725 gives "01:02:05" and 125 gives
     * "02:05".
     */
    public static String formatClock(int time) {
        int second = time % 60;
        int minute = time / 60 % 60;
        int hour = time / 3600;

        String timeString = "";

        if (hour > 0) {
            timeString = String
                    .format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        } else {
            timeString = String.format(Locale.getDefault(), "%02d:%02d", minute,
                    second);
        }
        return timeString;
    }
}
