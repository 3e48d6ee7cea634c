package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qihoo360.videosdk.VideoSDK;

/**
 * Universal-Image-Loader's ImageLoader under the name the code uses: a() = getInstance,
 * a(url, view) = displayImage, g() = pause, h() = resume. Configured with the defaults on first use.
 */
public class d_2 extends ImageLoader {
    private static d_2 instance;

    public static synchronized d_2 a() {
        if (instance == null) {
            instance = new d_2();
        }
        if (!instance.isInited() && VideoSDK.getContext() != null) {
            instance.init(ImageLoaderConfiguration.createDefault(VideoSDK.getContext()));
        }
        return instance;
    }

    public void a(String url, ImageView view) {
        displayImage(url, view);
    }

    public void g() {
        pause();
    }

    public void h() {
        resume();
    }
}
