package com.qihoo360.videosdk.ui.common;

/**
 * After a refresh: the header closes and the list is back in its normal state.
 */
class RefreshCompleteRunnable implements Runnable {

    private final RefreshListView list;

    RefreshCompleteRunnable(RefreshListView list) {
        this.list = list;
    }

    @Override
    public void run() {
        // The state is normal at once, before the header padding animates from its current value
        // to 0.
        list.refreshState = RefreshListView.STATE_NORMAL;
        list.animateHeaderPadding(list.headerView.getPaddingTop(), 0, 200);
    }
}
