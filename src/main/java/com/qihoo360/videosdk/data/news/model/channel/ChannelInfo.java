package com.qihoo360.videosdk.data.news.model.channel;

/**
 * One channel of the channel list: {"name","id","status","red_dot","seq"}.
 */
public class ChannelInfo {
    public String title;
    public String channelId;
    public String status;
    public String red_dot;
    public String seq;
}
