/*
 * Fetches the page's comment count in the background and shows it on the main thread only when it
 * beats the current number.
 */
package com.qihoo360.videosdk.comment;

import android.net.Uri;
import android.os.AsyncTask;

import com.qihoo360.videosdk.video.net.HttpUtil;

import org.json.JSONObject;

/**
 * 从服务器读取评论数；只会调高评论栏上显示的数目
 */
class LoadCommentCountTask extends AsyncTask<String, Integer, Integer> {
    private final InfoPageCommentBar bar;

    LoadCommentCountTask(InfoPageCommentBar bar) {
        this.bar = bar;
    }

    @Override
    protected Integer doInBackground(String... params) {
        try {
            String body = HttpUtil.get(HttpUtil.api("/comments/count?url=" + Uri.encode(bar.newsId)), false);
            return new JSONObject(body).getJSONObject("data").getInt("count");
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Integer count) {
        // A failure yields -1, which never beats a shown count of zero or more. For example, a
        // shown 5 stays 5 against a server count of 3, and becomes 8 against 8.
        if (count > bar.getCommentNum()) {
            bar.setCommentNum(count);
        }
    }
}
