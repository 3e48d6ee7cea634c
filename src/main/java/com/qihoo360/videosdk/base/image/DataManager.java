package com.qihoo360.videosdk.base.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image options of the SDK's thumbnails: cached in memory and on disk.
 */
public class DataManager {

    private static DisplayImageOptions options;

    /**
     * Built once on first call and then shared by every caller; the context is not used, so any
     * context gives the same options.
     */
    public static DisplayImageOptions getImageOptions(Context context) {
        if (options == null) {
            options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return options;
    }
}
