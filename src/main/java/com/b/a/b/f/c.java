package com.b.a.b.f;

import android.widget.AbsListView;

import com.b.a.b.d_2;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Universal-Image-Loader's PauseOnScrollListener under the name the code uses.
 */
public class c extends PauseOnScrollListener {

    public c(d_2 loader, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener listener) {
        super(loader, pauseOnScroll, pauseOnFling, listener);
    }
}
