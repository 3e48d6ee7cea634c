package com.qihoo360.videosdk.comment;

/**
 * 同 comment.CommentStore
 */
public class CommentCache extends com.qihoo360.videosdk.comment.CommentStore {
}
