/*
 * Wraps showCommentInput as a Runnable so the comment input can be opened as the page opens.
 */
package com.qihoo360.videosdk.page;

/**
 * 打开评论页时直接调起输入框
 */
class ShowInputRunnable implements Runnable {
	private final CommentInfoPage page;

	ShowInputRunnable(CommentInfoPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.showCommentInput();
	}
}
