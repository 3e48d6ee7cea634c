/*
 * Logging switch, taken once from the SDK's debug mode when the class loads.
 */
package com.qihoo360.videosdk.video.net;

import com.qihoo360.videosdk.VideoSDK;

public class VideoLog {
    public static boolean enabled = VideoSDK.isDebug();
}
