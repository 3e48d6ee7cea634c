/*
 * configure forwards to setPortrait, which pads the top by the status bar only in portrait with
 * belowStatusBar set.
 */
package com.qihoo360.videosdk.ui.container;

import android.app.Activity;

import com.qihoo360.videosdk.ui.layout.SizeChangeLayout;

/**
 * 评论页的根布局，同 SizeChangeLayout
 */
public class RootContainerLayout extends SizeChangeLayout {

    public RootContainerLayout(Activity activity) {
        super(activity);
    }

    public void configure(boolean portrait, boolean belowStatusBar) {
        setPortrait(portrait, belowStatusBar);
    }
}
