package com.qihoo360.videosdk.util;

/**
 * Same class as utils.NetworkUtils (isConnected), under the name CommentInfoPage uses.
 */
public class NetUtil extends com.qihoo360.videosdk.utils.NetworkUtils {
}
