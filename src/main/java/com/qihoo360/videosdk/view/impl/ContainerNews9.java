package com.qihoo360.videosdk.view.impl;

import com.qihoo360.videosdk.video.widget.ScreenVideoPlayer;

/**
 * Holds the one inline player that the list rows share.
 */
public class ContainerNews9 {
    /**
     * One player for all rows. Being static, it lives as long as its class, not a single row or
     * page.
     */
    public static ScreenVideoPlayer VIDEOPLAYER;
}
