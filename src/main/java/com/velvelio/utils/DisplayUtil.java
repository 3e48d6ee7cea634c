/*
 * Static lookups on a Context: the status-bar height from the platform's dimen resource, 0 when
 * that resource id isn't found; the screen width in pixels; and the package's version name, empty
 * when the package lookup fails.
 */
package com.velvelio.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Screen and package facts for layout and the version line.
 */
public class DisplayUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
