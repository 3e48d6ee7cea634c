/*
 * Callback given the scene, subscene, tab index and URL when a background changes.
 */
package com.qihoo360.videosdk.export;

public interface BackgroundChangeMonitor {
    void onBackgroundChanged(int scene, int subscene, int tabIndex, String url);
}
