/*
 * Plain holder pairing a saved item's title with its url.
 */
package com.qihoo360.videosdk.comment;

/**
 * 收藏的内容：标题与链接
 */
public class FavouriteItem {
    public String title;
    public String url;

    public FavouriteItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
