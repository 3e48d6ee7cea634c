package com.qihoo360.videosdk.video.log;

import android.util.Log;

import com.qihoo360.videosdk.VideoSDK;

/**
 * 调试日志，只在 VideoSDK.isDebug() 时输出
 */
public class LogUtil {
    private static final String TAG = "VideoSDK";

    public static void d(String msg) {
        if (VideoSDK.isDebug()) {
            Log.d(TAG, msg);
        }
    }
}
