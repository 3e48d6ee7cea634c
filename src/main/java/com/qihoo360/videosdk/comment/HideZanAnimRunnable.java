/*
 * When run, makes the given comment row's zan animation view INVISIBLE, which keeps its space in
 * the layout.
 */
package com.qihoo360.videosdk.comment;

import android.view.View;

/**
 * 点赞 +1 动画结束后隐藏
 */
class HideZanAnimRunnable implements Runnable {
    private final InfoCommentItemView itemView;

    HideZanAnimRunnable(InfoCommentItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void run() {
        itemView.zanAnimView.setVisibility(View.INVISIBLE);
    }
}
