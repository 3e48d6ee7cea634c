/*
 * Returns the image address unchanged, with no rewriting.
 */
package com.qihoo360.videosdk.share;

public class ShareUtils {

    public static String buildImageUrl(String image) {
        return image;
    }
}
