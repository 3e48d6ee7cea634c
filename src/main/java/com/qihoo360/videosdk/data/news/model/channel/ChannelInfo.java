package com.qihoo360.videosdk.data.news.model.channel;

/**
 * One channel of the channel list: its "name" and "id".
 */
public class ChannelInfo {
    public String title;
    /**
     * The key by which lists, jumps and red dots match a channel.
     */
    public String channelId;
}
