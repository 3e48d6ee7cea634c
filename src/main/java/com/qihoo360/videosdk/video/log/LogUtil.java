package com.qihoo360.videosdk.video.log;

import com.qihoo360.videosdk.utils.LogUtils;

/**
 * Debug log of the video pages, written only when VideoSDK.isDebug().
 */
public class LogUtil {

    public static void d(String msg) {
        // All video page logs share the tag "VideoSDK".
        LogUtils.debug("VideoSDK", msg);
    }
}
