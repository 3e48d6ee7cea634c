package com.qihoo360.videosdk.control.display;

/**
 * Hears a scene's theme change from ThemeManager: the SCENE_THEME_* id and its style resource.
 */
public interface ThemeListener {
    /**
     * Both values arrive together, so a listener needs no lookup of its own.
     */
    void onThemeChanged(int themeId, int themeRes);
}
