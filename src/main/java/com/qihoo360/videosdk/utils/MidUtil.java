package com.qihoo360.videosdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The machine id sent with requests: made once and kept in the SDK's preferences.
 */
public class MidUtil {

    private static String mid;

    /**
     * Synchronized, so two first callers cannot each create a different id.
     */
    public static synchronized String getMid(Context context) {
        if (mid == null) {
            SharedPreferences sp = context.getSharedPreferences("videosdk_mid", Context.MODE_PRIVATE);
            mid = sp.getString("mid", null);
            if (mid == null) {
                // A UUID without dashes, so 32 hex characters.
                mid = UUID.randomUUID().toString().replace("-", "");
                // apply writes in the background; later calls use the cached field.
                sp.edit().putString("mid", mid).apply();
            }
        }
        return mid;
    }
}
