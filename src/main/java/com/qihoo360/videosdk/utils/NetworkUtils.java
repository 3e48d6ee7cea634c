/*
 * Every check asks the connectivity service for the active network and treats a missing one, or a
 * failed lookup, as no connection. isConnected and isNetworkReady are the same as
 * isNetworkAvailable, and getNetType is the same as getNetworkType.
 */
package com.qihoo360.videosdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state. util.NetUtil is the same class under another name.
 */
public class NetworkUtils {

    private static NetworkInfo activeInfo(Context context) {
        // Any exception here, such as a missing permission, becomes null, so callers see offline
        // rather than a crash.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkReady(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // 0: none, 1: mobile, 2: wifi or another fixed network
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than mobile, for example wifi or ethernet, gives 2.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 2;
    }

    public static int getNetType(Context context) {
        return getNetworkType(context);
    }
}
