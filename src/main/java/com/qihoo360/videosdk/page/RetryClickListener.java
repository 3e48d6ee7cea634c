/*
 * The retry row's click removes that row, turns pull loading back on after the failure turned it
 * off, and loads the same page again, since defaultPage did not advance.
 */
package com.qihoo360.videosdk.page;

import android.view.View;

/**
 * 加载失败行的重试：去掉失败行，重新加载
 */
class RetryClickListener implements View.OnClickListener {
	private final CommentInfoPage.CommentAdapter adapter;

	RetryClickListener(CommentInfoPage.CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		CommentInfoPage page = (CommentInfoPage) v.getContext();
		adapter.removeItem(page.netErrorTip);
		adapter.notifyDataSetChanged();
		page.listView.setPullLoadEnable(true);
		page.loadComments();
	}
}
