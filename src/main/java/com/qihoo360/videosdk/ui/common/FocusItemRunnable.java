package com.qihoo360.videosdk.ui.common;

/**
 * Highlights the focused channel title once the rebuilt strip is laid out.
 */
class FocusItemRunnable implements Runnable {

    private final ScrollTitle title;

    FocusItemRunnable(ScrollTitle title) {
        this.title = title;
    }

    @Override
    public void run() {
        // After a rebuild the strip may hold no title at focusPosition. In that case nothing is
        // selected.
        if (title.getChildCount() > title.focusPosition) {
            title.selectItem(title.focusPosition);
        }
    }
}
