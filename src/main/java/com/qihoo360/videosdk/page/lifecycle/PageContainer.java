package com.qihoo360.videosdk.page.lifecycle;

import com.qihoo360.videosdk.data.model.MediaSource;

/**
 * A view inside an embedded page that hears the page's lifecycle (EmbedLifecycle) and tab
 * changes (PageEventTracker).
 */
public interface PageContainer {
    void onPause();

    void onResume();

    void onDestroy();

    boolean onBackPressed();

    void onTimer();

    MediaSource getTemplate();

    void onFocus(boolean yes);

    void onTabSelected(int index, String title);

    void onThemeChanged();

    void onImageEnableChange(boolean enabled);

    void initView(MediaSource template);

    /**
     * Called on a recycled row with another item, so it must replace everything the previous item
     * left shown.
     */
    void updateView(MediaSource template);
}
