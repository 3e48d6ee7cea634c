package com.qihoo360.videosdk.data.stats.share;

/**
 * Where a shared video came from.
 */
public class ShareExtra {
    /**
     * The same scene and refer fields as MediaSource, by the same names.
     */
    public int scene;
    public int subscene;
    public int referScene;
    public int referSubscene;
    public String channel;
    public String videoId;
    public String url;
}
