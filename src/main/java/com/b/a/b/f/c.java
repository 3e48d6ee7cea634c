package com.b.a.b.f;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Universal-Image-Loader's PauseOnScrollListener under the name the SDK's code uses.
 */
public class c extends PauseOnScrollListener {

    public c(ImageLoader loader, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener listener) {
        super(loader, pauseOnScroll, pauseOnFling, listener);
    }
}
