/*
 * Copies the scene, referring scene, channel, video id and url from a list row's template into a
 * new ShareExtra; the template must not be null.
 */
package com.qihoo360.videosdk.data.helper.share;

import com.qihoo360.videosdk.data.model.template.NewsTemplate;
import com.qihoo360.videosdk.data.stats.share.ShareExtra;

/**
 * Where a shared list row came from.
 */
public class ShareDataBuilder {

    public static ShareExtra build(NewsTemplate template) {
        ShareExtra extra = new ShareExtra();
        extra.scene = template.scene;
        extra.subscene = template.subscene;
        extra.referScene = template.referScene;
        extra.referSubscene = template.referSubscene;
        extra.channel = template.channel;
        extra.videoId = template.videoId;
        extra.url = template.url;
        return extra;
    }
}
