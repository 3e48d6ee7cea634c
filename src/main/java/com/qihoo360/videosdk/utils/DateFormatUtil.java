package com.qihoo360.videosdk.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    // milliseconds as "mm:ss" ("h:mm:ss" from one hour on)
    public static String format(long ms) {
        // The sub-second part is dropped. For example, 3723900 ms gives "1:02:03" and 59999 ms
        // gives "00:59".
        long s = ms / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatTime(int ms) {
        return format(ms);
    }

    // "mm:ss" or "h:mm:ss" back to seconds
    public static int parseSeconds(String time) {
        int seconds = 0;
        // Each part shifts the total by 60, so "1:02:03" gives 3723. A part that is not a number
        // throws NumberFormatException.
        for (String part : time.trim().split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }

    /**
     * A past moment relative to now: minutes, hours and days ago, each form on when its flag is 1;
     * otherwise, or from 30 days on, the date.
     */
    public static String formatTime(Context context, long time, int minutes, int hours, int days) {
        // Counts whole minutes elapsed, e.g. 150 minutes gives "2小时前" when hours is 1.
        long diff = (System.currentTimeMillis() - time) / 60000;
        if (diff < 1 && minutes == 1) {
            return "刚刚";
        } else if (diff < 60 && minutes == 1) {
            return diff + "分钟前";
        } else if (diff < 60 * 24 && hours == 1) {
            return diff / 60 + "小时前";
        } else if (diff < 60 * 24 * 30 && days == 1) {
            return diff / (60 * 24) + "天前";
        }
        // The date uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
