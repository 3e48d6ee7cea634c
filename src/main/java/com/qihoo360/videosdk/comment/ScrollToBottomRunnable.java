/*
 * When run, scrolls the given comment list to its last item by calling scrollToLast.
 */
package com.qihoo360.videosdk.comment;

/**
 * 一页加载完成后滚到列表最后
 */
class ScrollToBottomRunnable implements Runnable {
    private final CommentListView listView;

    ScrollToBottomRunnable(CommentListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.scrollToLast();
    }
}
