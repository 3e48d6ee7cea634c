/*
 * Forwards the lock-screen and full-screen queries to ControlManager, so both are false for a
 * scene whose switches were never set.
 */
package com.qihoo360.videosdk.control;

/**
 * 场景的显示设置，同 ControlManager
 */
public class SceneControl {

    public static boolean isLockScreenScene(int scene, int subscene) {
        return ControlManager.showOnLockScreen(scene, subscene);
    }

    public static boolean isFullScreenScene(int scene, int subscene) {
        return ControlManager.isFullScreen(scene, subscene);
    }
}
