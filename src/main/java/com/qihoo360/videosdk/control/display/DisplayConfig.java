package com.qihoo360.videosdk.control.display;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Display options read by the list views: custom pull-to-refresh animation frames, off by default.
 */
public class DisplayConfig {
    public static boolean refreshAnimEnabled;
    /**
     * Static and shared by all list views; null until set.
     */
    public static List<Bitmap> refreshAnimFrames;
}
