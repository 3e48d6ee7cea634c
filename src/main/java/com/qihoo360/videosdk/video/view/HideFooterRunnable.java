package com.qihoo360.videosdk.video.view;

/**
 * After a page has arrived, hides the "loading more" footer until the next page is asked for.
 */
class HideFooterRunnable implements Runnable {
    private final SimpleRefreshListView listView;

    HideFooterRunnable(SimpleRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // Only hides the footer. Showing it for the next page is left to the list.
        listView.hideFooter();
    }
}
