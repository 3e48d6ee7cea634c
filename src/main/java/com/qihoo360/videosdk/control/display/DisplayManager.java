package com.qihoo360.videosdk.control.display;

/**
 * Set up after ThemeManager by VideoSDK.init; display options are the static DisplayConfig, so
 * there is nothing to hold here.
 */
public class DisplayManager {

    /**
     * Both methods do nothing; there is no state to reset on uninit.
     */
    public static void init() {
    }

    public static void uninit() {
    }
}
