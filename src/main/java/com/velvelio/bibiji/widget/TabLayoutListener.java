package com.velvelio.bibiji.widget;

import android.view.ViewTreeObserver;

/**
 * After the tabs are laid out once, scrolls the strip to the current tab.
 */
class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PagerSlidingTab tab;

    TabLayoutListener(PagerSlidingTab tab) {
        this.tab = tab;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the scroll, which can cause another layout pass, runs only once.
        tab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        tab.scrollToChild(tab.currentPosition, 0);
    }
}
