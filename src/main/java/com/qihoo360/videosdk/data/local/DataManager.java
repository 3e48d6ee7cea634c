package com.qihoo360.videosdk.data.local;

import android.content.Context;

/**
 * First manager set up by VideoSDK.init. The SDK's local data (themes, comments) is kept by the
 * stores that use it, so there is nothing to prepare here.
 */
public class DataManager {

    /**
     * Does nothing; the context is ignored.
     */
    public static void init(Context context) {
    }
}
