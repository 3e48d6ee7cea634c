package com.velvelio.bibiji.widget;

import android.view.View;

/**
 * A tapped tab shows its page and is reported to the tab click listener.
 */
class TabClickListener implements View.OnClickListener {
    private final PagerSlidingTab tab;
    private final int position;

    TabClickListener(PagerSlidingTab tab, int position) {
        this.tab = tab;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The page switch is asked for before the listener hears of the tap; a null listener only
        // skips the report.
        tab.viewPager.setCurrentItem(position);
        if (tab.onTabClickListener != null) {
            tab.onTabClickListener.onTabClick(position);
        }
    }
}
