/*
 * Weakly tracks containers by scene and a caller-chosen id, and forwards tab selections to each
 * live container whose key starts with the scene key. Tracking the same id again replaces the
 * earlier container.
 */
package com.qihoo360.videosdk.page.lifecycle;

import com.qihoo360.videosdk.data.scene.SceneKeys;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells the PageContainers tracked for a scene that the portal switched channel tabs.
 */
public class PageEventTracker {

    private static final Map<String, WeakReference<PageContainer>> tracked = new HashMap<String, WeakReference<PageContainer>>();

    public static void track(int scene, int subscene, String id, PageContainer container) {
        tracked.put(SceneKeys.uniqueIdKey(scene, subscene, id), new WeakReference<PageContainer>(container));
    }

    public static void onTabSelected(int scene, int subscene, int index, String title) {
        String prefix = SceneKeys.sceneKey(scene, subscene);
        // Loops over a copy of the entries so cleared references can be removed mid-loop; this
        // pruning covers every scene, not only the selected one.
        for (Map.Entry<String, WeakReference<PageContainer>> e : new ArrayList<Map.Entry<String, WeakReference<PageContainer>>>(tracked.entrySet())) {
            PageContainer c = e.getValue().get();
            if (c == null) {
                tracked.remove(e.getKey());
            } else if (e.getKey().startsWith(prefix)) {
                c.onTabSelected(index, title);
            }
        }
    }
}
