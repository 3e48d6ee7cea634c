/*
 * Parses one page of the comments response into its total and a list of CommentItems.
 */
package com.qihoo360.videosdk.comment.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页评论：errno 为服务器的错误码（0 成功），total 为评论总数
 */
public class CommentLoadResult {
    public int errno = -1;
    public int total;
    public List<CommentItem> comments = new ArrayList<CommentItem>();

    public static CommentLoadResult parse(String body) {
        CommentLoadResult result = new CommentLoadResult();
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.getJSONObject("data");
            result.total = data.optInt("total");
            JSONArray array = data.getJSONArray("comments");
            for (int i = 0; i < array.length(); i++) {
                result.comments.add(CommentItem.fromJson(array.getJSONObject(i)));
            }
            // errno is read only after every comment has parsed. A missing data object, a missing
            // array or a bad entry leaves errno at -1, while the comments parsed before the
            // failure are kept. total defaults to 0.
            result.errno = json.optInt("errno", -1);
        } catch (Exception e) {
        }
        return result;
    }
}
