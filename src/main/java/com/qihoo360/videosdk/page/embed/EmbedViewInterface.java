package com.qihoo360.videosdk.page.embed;

/**
 * What an embedded view offers to jump requests addressed to its scene.
 */
public interface EmbedViewInterface {
    /**
     * Lets a caller test a channel before asking for one of the channel jumps below.
     */
    boolean canJumpToChannel(String channel);

    void jumpToTop(boolean needRefresh);

    void jumpToChannelTop(String channel, boolean needRefresh);

    void jumpToChannelInner(String channel, boolean needRefresh);

    void jumpToTopInner(String channel, boolean needRefresh);
}
