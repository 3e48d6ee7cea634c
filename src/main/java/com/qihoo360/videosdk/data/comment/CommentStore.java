package com.qihoo360.videosdk.data.comment;

/**
 * 同 comment.CommentStore
 */
public class CommentStore extends com.qihoo360.videosdk.comment.CommentStore {
}
