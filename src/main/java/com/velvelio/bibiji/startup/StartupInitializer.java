package com.velvelio.bibiji.startup;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Start-up work shared by every process: the image loader is set up once here.
 */
public class StartupInitializer {

    public static void init(Application application) {
        // Default configuration. This must run before any image is displayed or downloaded.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
    }
}
