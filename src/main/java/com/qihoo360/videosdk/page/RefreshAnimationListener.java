/*
 * Finishes the comment page only when its exit animation ends, so the animation plays in full
 * first.
 */
package com.qihoo360.videosdk.page;

import android.view.animation.Animation;

/**
 * 下拉关闭：退出动画结束后关闭评论页
 */
class RefreshAnimationListener implements Animation.AnimationListener {
	private final CommentInfoPage page;

	RefreshAnimationListener(CommentInfoPage page) {
		this.page = page;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		page.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
