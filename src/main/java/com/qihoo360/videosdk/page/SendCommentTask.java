/*
 * Posts the typed comment, as a reply when replyComment is set. On success it puts the comment
 * into the page's list and adds one to the header comment's reply count; a failed post, a nonzero
 * code or a missing comment changes nothing on screen.
 */
package com.qihoo360.videosdk.page;

import android.os.AsyncTask;

import com.qihoo360.videosdk.comment.data.CommentItem;
import com.qihoo360.videosdk.comment.model.CommentResult;

/**
 * 评论页发表评论或回复：成功后加在最新评论的最前面，父评论的回复数加一
 */
class SendCommentTask extends AsyncTask<String, String, Object> {
	private final CommentInfoPage page;
	private final CommentItem replyComment;
	private final String content;

	SendCommentTask(CommentInfoPage page, CommentItem replyComment, String content) {
		this.page = page;
		this.replyComment = replyComment;
		this.content = content;
	}

	@Override
	protected Object doInBackground(String... params) {
		return CommentResult.post(page.rawUrl, content, replyComment != null ? replyComment.id : null);
	}

	@Override
	protected void onPostExecute(Object result) {
		CommentResult r = (CommentResult) result;
		if (r == null || r.code != 0 || r.comment == null) {
			return;
		}
		page.addComment(r.comment);
		page.showEmptyTip(false);
		CommentInfoPage.CommentAdapter adapter = page.adapter;
		int position = adapter.getLatestTitlePosition();
		// With no latest-comments title yet (after the empty tip, for example), the title is
		// appended and the comment goes right after it, at the end of the list.
		if (position < 0) {
			adapter.setLatestTitlePosition(adapter.getCount());
			adapter.addItem(page.latestTitle);
			position = adapter.getCount();
		}
		adapter.addItem(position, r.comment);
		adapter.notifyDataSetChanged();
		if (page.headerItemView != null) {
			page.headerItemView.addReplyCount(1);
		}
	}
}
