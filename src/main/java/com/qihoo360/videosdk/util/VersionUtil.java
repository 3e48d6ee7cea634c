package com.qihoo360.videosdk.util;

import android.content.Context;

/**
 * The host app's version name, or null when the package cannot be read.
 */
public class VersionUtil {

    public static String getVersionName(Context context) {
        try {
            // Any failure, including NameNotFoundException, gives null. versionName itself may
            // also be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
