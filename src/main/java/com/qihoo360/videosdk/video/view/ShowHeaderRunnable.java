package com.qihoo360.videosdk.video.view;

import android.view.View;

/**
 * After a refresh has finished, shows the list header back in its resting place.
 */
class ShowHeaderRunnable implements Runnable {
    private final SimpleRefreshListView listView;

    ShowHeaderRunnable(SimpleRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // Padding is reset to 0 before the header is shown, so it reappears at rest rather than
        // pulled down.
        listView.setHeaderPaddingTop(0);
        listView.header.setVisibility(View.VISIBLE);
    }
}
