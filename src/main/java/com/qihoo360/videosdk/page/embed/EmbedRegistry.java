package com.qihoo360.videosdk.page.embed;

/**
 * Where the embedded views announce themselves by scene (and channel for single lists); nothing in
 * this program looks them up, so nothing is kept.
 */
public class EmbedRegistry {

    public static void register(int scene, int subscene, EmbedViewInterface view) {
    }

    public static void register(int scene, int subscene, String channel, EmbedViewInterface view) {
    }
}
