/*
 * Holds weak references to embedded views under a scene key, or under a scene-and-channel key for
 * single-channel lists, so the registry does not keep a view alive. Registering again under the
 * same key replaces the earlier view.
 */
package com.qihoo360.videosdk.page.embed;

import com.qihoo360.videosdk.data.scene.SceneKeys;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The embedded views by scene (and channel for single lists), held weakly.
 */
public class EmbedRegistry {

    private static final Map<String, WeakReference<EmbedViewInterface>> views = new HashMap<String, WeakReference<EmbedViewInterface>>();

    public static void register(int scene, int subscene, EmbedViewInterface view) {
        views.put(SceneKeys.sceneKey(scene, subscene), new WeakReference<EmbedViewInterface>(view));
    }

    public static void register(int scene, int subscene, String channel, EmbedViewInterface view) {
        views.put(SceneKeys.channelKey(scene, subscene, channel), new WeakReference<EmbedViewInterface>(view));
    }
}
