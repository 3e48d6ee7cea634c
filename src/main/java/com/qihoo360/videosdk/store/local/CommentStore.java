package com.qihoo360.videosdk.store.local;

/**
 * 同 comment.CommentStore
 */
public class CommentStore extends com.qihoo360.videosdk.comment.CommentStore {
}
