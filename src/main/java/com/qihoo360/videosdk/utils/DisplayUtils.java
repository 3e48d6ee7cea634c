/*
 * Every value is read from the given context's current display metrics, so the results follow that
 * context's density and orientation. dipToPx and dp2px are the same as dip2px.
 */
package com.qihoo360.videosdk.utils;

import android.content.Context;

/**
 * Screen metrics and dp conversion. util.DensityUtil is the same class under another name.
 */
public class DisplayUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 is 4.5, plus 0.5 gives 5 px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // height of the status bar above the content
    public static int getTopOffset(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the status_bar_height resource is missing, the id is 0 and the result is 0 px.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
