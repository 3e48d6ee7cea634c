package com.qihoo360.videosdk.control;

import android.content.Context;

/**
 * Set up and released by VideoSDK.init/uninit. The one shared component, Universal-Image-Loader's
 * ImageLoader, is initialised by the host at its start, so there is nothing to start here.
 */
public class ComponentInitializer {

    /**
     * Both methods do nothing and ignore the context.
     */
    public static void init(Context context) {
    }

    public static void uninit(Context context) {
    }
}
