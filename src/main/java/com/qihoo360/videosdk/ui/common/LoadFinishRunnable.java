package com.qihoo360.videosdk.ui.common;

/**
 * After a page loaded at the end: the footer hides until the next load shows it.
 */
class LoadFinishRunnable implements Runnable {

    private final RefreshListView list;

    LoadFinishRunnable(RefreshListView list) {
        this.list = list;
    }

    /**
     * Only the footer changes; no load state is touched.
     */
    @Override
    public void run() {
        list.hideFooter();
    }
}
