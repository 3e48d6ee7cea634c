package com.qihoo360.videosdk.control;

import android.content.Context;

/**
 * Last manager set up by VideoSDK.init, before the in-view news receiver; nothing left to start.
 */
public class ControlInitializer {

    /**
     * Both methods do nothing and ignore the context.
     */
    public static void init(Context context) {
    }

    public static void uninit(Context context) {
    }
}
