/*
 * Fans lifecycle calls out to the containers of one scene. register builds a map per scene keyed
 * by the caller's key, so a second container under the same key replaces the first. Every
 * forwarding method goes through of, which returns a snapshot of the live containers; onDestroy
 * then drops the whole scene map, so containers must register again after it.
 */
package com.qihoo360.videosdk.page.lifecycle;

import com.qihoo360.videosdk.data.scene.SceneKeys;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Forwards an embedded view's lifecycle to the PageContainers registered for its scene. They are
 * held weakly, one per key; destroy forgets the scene.
 */
public class EmbedLifecycle {

    private static final Map<String, Map<String, WeakReference<PageContainer>>> containers =
            new HashMap<String, Map<String, WeakReference<PageContainer>>>();

    public static void register(int scene, int subscene, String key, PageContainer container) {
        String sceneKey = SceneKeys.sceneKey(scene, subscene);
        Map<String, WeakReference<PageContainer>> map = containers.get(sceneKey);
        if (map == null) {
            map = new HashMap<String, WeakReference<PageContainer>>();
            containers.put(sceneKey, map);
        }
        map.put(key, new WeakReference<PageContainer>(container));
    }

    /**
     * Cleared references are skipped but left in the map; the returned list is a copy, so a
     * callback that registers into this scene cannot disturb the loop.
     */
    private static List<PageContainer> of(int scene, int subscene) {
        List<PageContainer> list = new ArrayList<PageContainer>();
        Map<String, WeakReference<PageContainer>> map = containers.get(SceneKeys.sceneKey(scene, subscene));
        if (map != null) {
            for (WeakReference<PageContainer> ref : map.values()) {
                if (ref.get() != null) {
                    list.add(ref.get());
                }
            }
        }
        return list;
    }

    public static void onDestroy(int scene, int subscene) {
        for (PageContainer c : of(scene, subscene)) {
            c.onDestroy();
        }
        // Removing after the loop lets each container get onDestroy first; later calls for this
        // scene find nothing.
        containers.remove(SceneKeys.sceneKey(scene, subscene));
    }

    public static void onPause(int scene, int subscene) {
        for (PageContainer c : of(scene, subscene)) {
            c.onPause();
        }
    }

    public static void onResume(int scene, int subscene) {
        for (PageContainer c : of(scene, subscene)) {
            c.onResume();
        }
    }

    // true when any container consumed the back press
    public static boolean onBackPressed(int scene, int subscene) {
        // The |= runs every container's onBackPressed even after one has consumed the press; an
        // unknown scene returns false.
        boolean consumed = false;
        for (PageContainer c : of(scene, subscene)) {
            consumed |= c.onBackPressed();
        }
        return consumed;
    }

    public static void onFocus(int scene, int subscene, boolean focus) {
        for (PageContainer c : of(scene, subscene)) {
            c.onFocus(focus);
        }
    }

    public static void onTimer(int scene, int subscene) {
        for (PageContainer c : of(scene, subscene)) {
            c.onTimer();
        }
    }

    public static void handleTimer(int scene, int subscene) {
        onTimer(scene, subscene);
    }
}
