/*
 * Opens the comment input when the no-comments row is clicked; the clicked view's context must be
 * a CommentInfoPage.
 */
package com.qihoo360.videosdk.page;

import android.view.View;

/**
 * 点击暂无评论行调起输入框
 */
class EmptyClickListener implements View.OnClickListener {

	EmptyClickListener(CommentInfoPage.CommentAdapter adapter) {
	}

	@Override
	public void onClick(View v) {
		((CommentInfoPage) v.getContext()).showCommentInput();
	}
}
