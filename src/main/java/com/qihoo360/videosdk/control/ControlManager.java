/*
 * Holds five boolean switches per (scene, subscene) in a static map keyed by SceneKeys.sceneKey.
 * Setters create the entry on first use, while the three queries only look it up, so a scene that
 * was never set reads false. uninit empties the map, which returns every scene to that default.
 */
package com.qihoo360.videosdk.control;

import com.qihoo360.videosdk.data.scene.SceneKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Static store of the embed views' control switches, kept per (scene, subscene).
 */
public class ControlManager {

    /**
     * Every lookup and insert locks on this map.
     */
    private static final Map<String, Flags> flags = new HashMap<String, Flags>();

    static class Flags {
        boolean forceHideIgnoreButton;
        boolean forceJumpVideoDetail;
        boolean forceShowOnTop;
        boolean forceShowFullscreen;
        boolean enableNoImageMode;
    }

    public static void init() {
    }

    public static void uninit() {
        synchronized (flags) {
            flags.clear();
        }
    }

    /**
     * With create true, a fresh all-false Flags is inserted when the key is absent. With create
     * false, null is returned instead, and each query treats null as false.
     */
    private static Flags get(int scene, int subscene, boolean create) {
        String key = SceneKeys.sceneKey(scene, subscene);
        synchronized (flags) {
            Flags f = flags.get(key);
            if (f == null && create) {
                f = new Flags();
                flags.put(key, f);
            }
            return f;
        }
    }

    public static void setForceHideIgnoreButton(int scene, int subscene, boolean value) {
        get(scene, subscene, true).forceHideIgnoreButton = value;
    }

    public static void setForceJumpVideoDetail(int scene, int subscene, boolean value) {
        get(scene, subscene, true).forceJumpVideoDetail = value;
    }

    public static void setForceShowOnTop(int scene, int subscene, boolean value) {
        get(scene, subscene, true).forceShowOnTop = value;
    }

    public static void setForceShowFullscreen(int scene, int subscene, boolean value) {
        get(scene, subscene, true).forceShowFullscreen = value;
    }

    public static void setEnableNoImageMode(int scene, int subscene, boolean value) {
        get(scene, subscene, true).enableNoImageMode = value;
    }

    public static boolean shouldHideImage(int scene, int subscene) {
        Flags f = get(scene, subscene, false);
        return f != null && f.enableNoImageMode;
    }

    /**
     * Answers from forceShowOnTop, the switch written by setForceShowOnTop.
     */
    public static boolean showOnLockScreen(int scene, int subscene) {
        Flags f = get(scene, subscene, false);
        return f != null && f.forceShowOnTop;
    }

    public static boolean isFullScreen(int scene, int subscene) {
        Flags f = get(scene, subscene, false);
        return f != null && f.forceShowFullscreen;
    }
}
