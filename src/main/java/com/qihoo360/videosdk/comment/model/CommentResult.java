package com.qihoo360.videosdk.comment.model;

import org.json.JSONObject;

/**
 * 发表评论的结果：code 为服务器的 errno（0 成功），comment 为新评论
 */
public class CommentResult {
    public int code = -1;
    public CommentItem comment;

    public static CommentResult parse(String body) {
        CommentResult result = new CommentResult();
        try {
            JSONObject json = new JSONObject(body);
            result.code = json.optInt("errno", -1);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                result.comment = CommentItem.fromJson(data);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
