package com.qihoo360.videosdk.share;

import com.qihoo360.videosdk.data.stats.share.ShareExtra;

/**
 * What is shared. The list and the detail page fill it under different names for the same
 * things: where/from, type/source, image/imageUrl/thumbUrl, link/shareUrl, shareLink/reportUrl.
 */
public class ShareData {
    public String url;
    public String title;
    public String summary;
    public String type;
    public String source;
    public String image;
    public String imageUrl;
    public String thumbUrl;
    /**
     * ShareHelper sends link when it is non-empty, else shareUrl, else url; it reads no other
     * address field.
     */
    public String link;
    public String shareUrl;
    public String shareLink;
    public String reportUrl;
    public String where;
    public String from;
    public ShareExtra extra;
}
