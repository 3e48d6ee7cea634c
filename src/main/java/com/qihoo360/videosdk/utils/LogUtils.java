/*
 * Writes to the debug log only while VideoSDK.isDebug() is true; otherwise the message is dropped.
 */
package com.qihoo360.videosdk.utils;

import android.util.Log;

import com.qihoo360.videosdk.VideoSDK;

public class LogUtils {

    public static void debug(String tag, String msg) {
        if (VideoSDK.isDebug()) {
            Log.d(tag, msg);
        }
    }
}
