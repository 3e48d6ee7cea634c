package com.qihoo360.videosdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device facts read once by VideoSDK.init. The ids need READ_PHONE_STATE; the caller swallows
 * the failure when it is not granted.
 */
public class DeviceUtil {

    public static String getImei(Context context) {
        return telephony(context).getDeviceId();
    }

    public static String getImsi(Context context) {
        return telephony(context).getSubscriberId();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
