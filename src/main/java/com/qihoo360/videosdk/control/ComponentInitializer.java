package com.qihoo360.videosdk.control;

import android.content.Context;

/**
 * Set up and released by VideoSDK.init/uninit. The SDK's components set themselves up on first
 * use (the image loader in com.b.a.b.d_2), so there is nothing to start here.
 */
public class ComponentInitializer {

    public static void init(Context context) {
    }

    public static void uninit(Context context) {
    }
}
