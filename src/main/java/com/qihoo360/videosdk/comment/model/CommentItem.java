/*
 * Detail-list comment whose fromJson copies replyCount into state after reading, so a comment with
 * no replies gets state 0.
 */
package com.qihoo360.videosdk.comment.model;

import org.json.JSONObject;

/**
 * 详情页列表中的评论；state 为 0 表示还没有回复（打开回复页时直接调起输入框）
 */
public class CommentItem extends com.qihoo360.videosdk.comment.data.CommentItem {
    public int state;

    public static CommentItem fromJson(JSONObject json) {
        CommentItem item = new CommentItem();
        item.readJson(json);
        item.state = item.replyCount;
        return item;
    }
}
