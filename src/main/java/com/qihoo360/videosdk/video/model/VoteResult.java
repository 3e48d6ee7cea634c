package com.qihoo360.videosdk.video.model;

/**
 * Answer of an accepted vote (RequestHelper.vote); nothing of it is read.
 */
public class VoteResult {
}
