package com.qihoo360.videosdk.data.model.template;

import com.qihoo360.videosdk.data.model.MediaSource;

/**
 * A related video under the detail page; url is what the detail request takes.
 */
public class RelateVideoData extends MediaSource {
    public String title;
    public String source;
    public String imageUrl;
    public String url;
    public String statsParam;
    public PlayInfo playInfo;

    /**
     * Serializable as well, since a field of a non-serializable type would make writing the outer
     * object fail.
     */
    public static class PlayInfo implements java.io.Serializable {
        public String duration;
        public long playCount;
    }
}
