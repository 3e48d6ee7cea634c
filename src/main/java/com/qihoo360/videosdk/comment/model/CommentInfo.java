/*
 * One comment with its author and replied-to user, read from JSON by readJson and written back by
 * writeJson under the same keys. Missing string fields read as empty, except parent and the user
 * fields, which read as null.
 */
package com.qihoo360.videosdk.comment.model;

import org.json.JSONObject;

/**
 * 一条评论：服务器返回的字段（content 为 URL 编码的 UTF-8，createTime 为 yyyy-MM-dd HH:mm:ss）
 */
public class CommentInfo {
    public String id;
    public String content;
    public String createTime;
    public int zanCount;
    public int replyCount;
    public String parent;
    public User user;
    public User replyToUser;

    protected void readJson(JSONObject json) {
        id = json.optString("id");
        content = json.optString("content");
        createTime = json.optString("createTime");
        zanCount = json.optInt("zanCount");
        replyCount = json.optInt("replyCount");
        parent = json.optString("parent", null);
        user = User.fromJson(json.optJSONObject("user"));
        replyToUser = User.fromJson(json.optJSONObject("replyToUser"));
        // replyToUser may also arrive as a plain string. This branch runs only when it was not an
        // object, and builds a User holding just that name; for example "abc" gives name abc with
        // a null avatarUrl.
        if (replyToUser == null && json.optString("replyToUser").length() > 0) {
            replyToUser = new User();
            replyToUser.name = json.optString("replyToUser");
        }
    }

    protected JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("content", content);
            json.put("createTime", createTime);
            json.put("zanCount", zanCount);
            json.put("replyCount", replyCount);
            // putOpt leaves out a null value, so a null parent or user writes no key and reads
            // back as null.
            json.putOpt("parent", parent);
            json.putOpt("user", user == null ? null : user.toJson());
            json.putOpt("replyToUser", replyToUser == null ? null : replyToUser.toJson());
        } catch (Exception e) {
        }
        return json;
    }

    public static class User {
        public String name;
        public String avatarUrl;

        public String getName() {
            return name;
        }

        static User fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            User user = new User();
            user.name = json.optString("name", null);
            user.avatarUrl = json.optString("avatarUrl", null);
            return user;
        }

        /**
         * Putting a null name or avatarUrl removes that key, and fromJson reads the missing key
         * back as null.
         */
        JSONObject toJson() throws Exception {
            return new JSONObject().put("name", name).put("avatarUrl", avatarUrl);
        }
    }
}
