/*
 * Receives favourite add and delete requests as Bundles, with KEY_TITLE and KEY_URL naming their
 * keys.
 */
package com.qihoo360.videosdk.export;

import android.os.Bundle;

/**
 * 
 * 收藏
 * 
 */
public interface FavouriteInterface {

    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_URL = "KEY_URL";

    void add(Bundle data);

    void delete(Bundle data);
}
