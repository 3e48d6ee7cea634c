/*
 * Keeps each value in one private preferences file, under a prefix plus the page url or comment
 * id, such as "reply_" plus an id. All methods are static. save uses the Context it is given,
 * while the rest use VideoSDK.getContext and so need the SDK to be set up first. Writes go through
 * apply, which returns before the data reaches disk.
 */
package com.qihoo360.videosdk.comment;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.comment.model.CommentInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 评论的本地存储：页面新增的评论数、收藏、顶踩、评论的点赞和回复数。
 * CommentCache、store.local.CommentStore、data.comment.CommentStore 和 CommentPrefs 都是它。
 */
public class CommentStore {
    private static final String PREFS_NAME = "videosdk_comment";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(VideoSDK.getContext());
    }

    /**
     * 保存页面上新增的评论（按 id 合并），key 为页面 url；getCommentCount 读出条数
     */
    public static void save(Context context, String url, List<? extends CommentInfo> comments) {
        SharedPreferences sp = prefs(context);
        // The stored set is copied before adding, because a set read from SharedPreferences must
        // not be changed in place. Ids merge, so stored {a, b} plus comments b and c gives {a, b,
        // c} and a count of 3.
        Set<String> ids = new HashSet<String>(sp.getStringSet("ids_" + url, new HashSet<String>()));
        for (CommentInfo comment : comments) {
            ids.add(comment.id);
        }
        sp.edit().putStringSet("ids_" + url, ids).apply();
    }

    public static int getCommentCount(String url) {
        return prefs().getStringSet("ids_" + url, new HashSet<String>()).size();
    }

    public static int getFavouriteState(String url) {
        return prefs().getInt("favourite_" + url, 0);
    }

    public static void setFavouriteState(String url, int state) {
        prefs().edit().putInt("favourite_" + url, state).apply();
    }

    public static void saveVote(String url, int state) {
        prefs().edit().putInt("vote_" + url, state).apply();
    }

    public static int getReplyCount(String id) {
        return prefs().getInt("reply_" + id, 0);
    }

    public static void saveReplyCount(String id, int count) {
        prefs().edit().putInt("reply_" + id, count).apply();
    }

    public static int getZanState(String id) {
        return prefs().getInt("zan_" + id, 0);
    }

    public static int getZanCount(String id) {
        return prefs().getInt("zancount_" + id, 0);
    }

    /**
     * 记录已点赞及点赞后的数目
     */
    public static void saveZan(String id, int count) {
        // Sets the liked flag to 1 and stores the total the caller computed; nothing is
        // incremented here.
        prefs().edit().putInt("zan_" + id, 1).putInt("zancount_" + id, count).apply();
    }
}
