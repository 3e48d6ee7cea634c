package com.qihoo360.videosdk.control;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the components the SDK's views use: the image loader must be configured before any
 * cover or avatar is shown.
 */
public class ComponentInitializer {

    public static void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public static void uninit(Context context) {
    }
}
