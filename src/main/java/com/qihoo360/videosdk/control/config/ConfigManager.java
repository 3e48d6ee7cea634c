package com.qihoo360.videosdk.control.config;

/**
 * Set up by VideoSDK.init after the local policies; the SDK's settings come from VideoSDK's bundle
 * and the server setting, so there is nothing to load here.
 */
public class ConfigManager {

    /**
     * Does nothing, and may be called any number of times.
     */
    public static void init() {
    }
}
