package com.qihoo360.videosdk.storage.prefs;

/**
 * 同 comment.CommentStore
 */
public class CommentPrefs extends com.qihoo360.videosdk.comment.CommentStore {
}
