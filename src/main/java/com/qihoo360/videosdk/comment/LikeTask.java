/*
 * Posts a like to /comments/like in the background, for the comment id captured at construction.
 * It yields -1 when HttpUtil.post returns null and 0 otherwise, and no onPostExecute reads the
 * result.
 */
package com.qihoo360.videosdk.comment;

import android.os.AsyncTask;

import com.qihoo360.videosdk.video.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 把一次点赞发给服务器
 */
class LikeTask extends AsyncTask<String, Integer, Integer> {
    private final String commentId;

    LikeTask(InfoCommentItemView itemView) {
        commentId = itemView.commentItem.id;
    }

    @Override
    protected Integer doInBackground(String... params) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("id", commentId);
        return HttpUtil.post(HttpUtil.api("/comments/like"), form) == null ? -1 : 0;
    }
}
