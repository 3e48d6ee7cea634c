/*
 * Callback given the new theme id after a scene's theme changes.
 */
package com.qihoo360.videosdk.export;

public interface ThemeChangeMonitor {
	void onSceneThemeChanged(int scene,int subscene,int sceneTheme);
}
