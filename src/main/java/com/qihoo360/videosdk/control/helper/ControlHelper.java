package com.qihoo360.videosdk.control.helper;

import android.content.Context;

/**
 * Set up and released by VideoSDK.init/uninit; the control switches live in ControlManager, so
 * there is nothing to hold here.
 */
public class ControlHelper {

    /**
     * Both methods do nothing and ignore the context.
     */
    public static void init(Context context) {
    }

    public static void uninit(Context context) {
    }
}
