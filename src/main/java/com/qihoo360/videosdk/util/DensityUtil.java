package com.qihoo360.videosdk.util;

/**
 * Same class as utils.DisplayUtils (dip2px), under the name CommentInfoPage uses.
 */
public class DensityUtil extends com.qihoo360.videosdk.utils.DisplayUtils {
}
