package com.qihoo360.videosdk.utils;

import android.content.Context;

import com.qihoo360.videosdk.R;

/**
 * Play counts above four digits in units of ten thousand, with the fifth digit from the end as
 * one decimal, not rounded, and dropped when it is 0 (123456 -> "12.3万", 120456 -> "12万").
 */
public class PlayCountFormatter {

    public static String format(Context context, long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // The thousands digit, e.g. 123456 / 1000 % 10 = 3; lower digits are cut off.
        long decimal = count / 1000 % 10;
        return (count / 10000) + (decimal != 0 ? "." + decimal : "") + context.getString(R.string.news_wan);
    }
}
