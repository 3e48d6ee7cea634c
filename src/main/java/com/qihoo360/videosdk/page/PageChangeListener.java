/*
 * After the comment page changes size, the list is rebound so that rows depending on the list
 * height, such as the no-comments row, are measured again.
 */
package com.qihoo360.videosdk.page;

import com.qihoo360.videosdk.ui.layout.SizeChangeLayout;

/**
 * 评论页大小变化后重新绑定列表（空评论行的高度取列表高度的一半）
 */
class PageChangeListener implements SizeChangeLayout.OnSizeChangeListener {
	private final CommentInfoPage page;

	PageChangeListener(CommentInfoPage page) {
		this.page = page;
	}

	@Override
	public void onSizeChanged(int width, int height) {
		if (page.adapter != null) {
			page.adapter.notifyDataSetChanged();
		}
	}
}
