package com.qihoo360.videosdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qihoo360.videosdk.utils.DisplayUtils;

/**
 * Device facts read once by VideoSDK.init; the screen metrics are DisplayUtils'. The ids need
 * READ_PHONE_STATE; the caller swallows the failure when it is not granted.
 */
public class DeviceUtil extends DisplayUtils {

    /**
     * Without READ_PHONE_STATE this throws SecurityException. Either id may also come back null,
     * e.g. with no SIM.
     */
    public static String getImei(Context context) {
        return telephony(context).getDeviceId();
    }

    public static String getImsi(Context context) {
        return telephony(context).getSubscriberId();
    }

    /**
     * Display density, e.g. 2.0 on an xhdpi screen; the same value as getDensity.
     */
    public static float getScreenDensity(Context context) {
        return getDensity(context);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
