package com.velvelio.bibiji.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a content view in a frame, so overlays (loading, retry, empty) can be stacked over it.
 */
public class ContentWrapper {

    /**
     * The frame takes the content's context and is filled by it; content that already has a parent
     * makes addView throw.
     */
    public static ViewGroup wrap(View content) {
        FrameLayout frame = new FrameLayout(content.getContext());
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }
}
