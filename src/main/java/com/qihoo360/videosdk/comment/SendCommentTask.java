/*
 * Posts the bar's text as a top-level comment on the bar's page in the background, then gives the
 * result to the bar's listener on the main thread.
 */
package com.qihoo360.videosdk.comment;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo360.videosdk.comment.model.CommentResult;

/**
 * 评论栏发表评论，结果交给 CommentDoneListener
 */
class SendCommentTask extends AsyncTask<String, String, Object> {
    private final InfoPageCommentBar bar;
    private final String text;

    SendCommentTask(InfoPageCommentBar bar, Context context, String text) {
        this.bar = bar;
        this.text = text;
    }

    @Override
    protected Object doInBackground(String... params) {
        return CommentResult.post(bar.newsId, text, null);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (bar.commentDoneListener != null) {
            // The result is null when the server gave no answer, so the listener must accept null.
            bar.commentDoneListener.onCommentDone((CommentResult) result);
        }
    }
}
