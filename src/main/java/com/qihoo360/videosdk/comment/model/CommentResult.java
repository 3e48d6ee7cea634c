package com.qihoo360.videosdk.comment.model;

import com.qihoo360.videosdk.video.net.HttpUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表评论的结果：code 为服务器的 errno（0 成功），comment 为新评论
 */
public class CommentResult {
    public int code = -1;
    public CommentItem comment;

    /**
     * Posts a comment on url, a reply when parent is a comment id; null when the server does not
     * answer.
     */
    public static CommentResult post(String url, String content, String parent) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("url", url);
        form.put("content", content);
        if (parent != null) {
            form.put("parent", parent);
        }
        String body = HttpUtil.post(HttpUtil.api("/comments/post"), form);
        if (body == null) {
            // null only when there is no body. A body that fails to parse still gives a result,
            // with code -1.
            return null;
        }
        CommentResult result = new CommentResult();
        try {
            JSONObject json = new JSONObject(body);
            // Stays -1 when errno is missing.
            result.code = json.optInt("errno", -1);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // comment stays null when data is absent, even if code is 0.
                result.comment = CommentItem.fromJson(data);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
