/*
 * Gives CommentInfo public JSON methods, so a comment written with toJson can be rebuilt with
 * fromJson from the same keys.
 */
package com.qihoo360.videosdk.comment.data;

import com.qihoo360.videosdk.comment.model.CommentInfo;

import org.json.JSONObject;

/**
 * 评论页使用的评论，可转成 JSON 在页面间传递
 */
public class CommentItem extends CommentInfo {

    public JSONObject toJson() {
        return writeJson();
    }

    public static CommentItem fromJson(JSONObject json) {
        CommentItem item = new CommentItem();
        item.readJson(json);
        return item;
    }
}
