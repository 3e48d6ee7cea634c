/*
 * Keeps the bottom bar's like button in step with the header comment: once that comment is liked,
 * the button is shown as selected.
 */
package com.qihoo360.videosdk.page;

import com.qihoo360.videosdk.comment.InfoCommentItemView;

/**
 * 父评论被点赞后，底栏的赞按钮同步为已赞
 */
class HeaderZanListener implements InfoCommentItemView.ZanListener {
	private final CommentInfoPage page;

	HeaderZanListener(CommentInfoPage page) {
		this.page = page;
	}

	@Override
	public void onZan() {
		page.zanButton.setSelected(true);
	}
}
