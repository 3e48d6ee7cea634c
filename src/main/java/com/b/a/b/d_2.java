package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo360.videosdk.VideoSDK;

/**
 * Universal-Image-Loader's ImageLoader under the name the SDK's code uses; the served library does
 * the work. Nothing else initialises it, so the first a() does, with the default configuration.
 */
public class d_2 extends ImageLoader {

    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        if (!INSTANCE.isInited()) {
            INSTANCE.init(ImageLoaderConfiguration.createDefault(VideoSDK.getContext()));
        }
        return INSTANCE;
    }

    public void a(String url, ImageView view) {
        displayImage(url, view);
    }

    public void a(String url, ImageView view, DisplayImageOptions options) {
        displayImage(url, view, options);
    }

    public void g() {
        pause();
    }

    public void h() {
        resume();
    }
}
