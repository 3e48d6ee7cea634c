package com.qihoo360.videosdk.ui.common;

import android.view.View;

/**
 * A tap on a channel title goes to the strip's item click listener.
 */
class TitleItemClickHandler implements View.OnClickListener {

    private final ScrollTitle title;
    private final ColorTextRedDotView item;

    TitleItemClickHandler(ScrollTitle title, ColorTextRedDotView item) {
        this.title = title;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so one set after the titles were built still gets the
        // tap.
        if (title.itemClickListener != null) {
            title.itemClickListener.onItemClick(item);
        }
    }
}
