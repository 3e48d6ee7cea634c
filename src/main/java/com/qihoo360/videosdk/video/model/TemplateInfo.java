package com.qihoo360.videosdk.video.model;

import android.net.Uri;

import java.util.List;

/**
 * A video's detail, as the /detail request answers it; code 0 is success. url is the address that
 * resolves to the playable uri, duration is in seconds.
 */
public class TemplateInfo {
    /**
     * Any value but 0 means the other fields are not a usable answer.
     */
    public int code;
    public String url;
    public Uri uri;
    public String title;
    /**
     * In seconds, while DateFormatUtil.format takes milliseconds.
     */
    public int duration;
    public int startPosition;
    public int playPosition;
    public long playCount;
    public long publishTime;
    public List<String> tags;
    public Author author;
    public Detail detail;
    public String summary;
    public String shareUrl;
    public String commentParam;

    public static class Author {
        public String name;
        public String avatarUrl;
    }

    public static class Detail {
        public String voteId;
        public String relatedId;
        public String imageUrl;
    }
}
