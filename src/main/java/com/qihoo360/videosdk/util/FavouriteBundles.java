/*
 * Copies only a favourite's title and url into a new Bundle under the host interface's keys; null
 * values are put as they are.
 */
package com.qihoo360.videosdk.util;

import android.os.Bundle;

import com.qihoo360.videosdk.comment.FavouriteItem;
import com.qihoo360.videosdk.export.FavouriteInterface;

/**
 * 收藏内容转成交给宿主 FavouriteInterface 的 Bundle
 */
public class FavouriteBundles {

    public static Bundle toBundle(FavouriteItem item) {
        Bundle bundle = new Bundle();
        bundle.putString(FavouriteInterface.KEY_TITLE, item.title);
        bundle.putString(FavouriteInterface.KEY_URL, item.url);
        return bundle;
    }
}
