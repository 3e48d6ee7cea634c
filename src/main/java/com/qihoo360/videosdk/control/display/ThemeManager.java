/*
 * Keeps a theme choice per scene in static maps and turns each theme id into a style resource.
 * init fills the theme map from SceneThemeStore. setSceneThemeId updates the map, notifies
 * listeners and the SDK's ThemeChangeMonitor, then saves the id. Listeners are held by weak
 * reference under SceneKeys keys and are matched at notify time by prefix on the scene key.
 * Lookups fall back to the default id and style when a scene has no entry.
 */
package com.qihoo360.videosdk.control.display;

import android.text.TextUtils;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.config.SceneThemeStore;
import com.qihoo360.videosdk.export.ThemeChangeMonitor;
import com.qihoo360.videosdk.data.scene.SceneKeys;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThemeManager {
    
    /**
     * Theme ids stored per scene; toThemeResource maps each of them to one of the style resources
     * below.
     */
    public final static int SCENE_THEME_DEFAULT = 0;

    public final static int SCENE_THEME_TRANSPARENT = 1;

    public final static int SCENE_THEME_BLUE = 2;
    
    public final static int SCENE_THEME_NIGHT = 3;
    
    public final static int SCENE_THEME_PINK = 4;
    
    public final static int SCENE_THEME_RED = 5;

    /**
     * One listener per key, so registering again under the same key replaces the earlier one. Weak
     * references let listeners be collected, and cleared entries are removed during notification.
     */
    private final static Map<String, WeakReference<ThemeListener>> sceneListeners = 
            new HashMap<String, WeakReference<ThemeListener>>();
    private final static Map<String, SceneTheme> sceneThemes = new HashMap<String, SceneTheme>();

    public final static int THEME_DEFAULT = R.style.DefaultTheme;

    public final static int THEME_TRANSPARENT = R.style.TransparentTheme;

    public final static int THEME_BLUE = R.style.BlueTheme;
    
    public final static int THEME_PINK = R.style.PinkTheme;
    
    public final static int THEME_NIGHT = R.style.NightTheme;
    
    public final static int THEME_RED = R.style.RedTheme;

    /**
     * Loads the saved ids into the map, overwriting entries with the same key; any failure is
     * swallowed, leaving the map as it was.
     */
    public static void init() {
        try {

            List<SceneThemeStore.Item> list = SceneThemeStore.loadAll(VideoSDK.getContext());
            if (list != null && list.size() > 0) {
                for (SceneThemeStore.Item item : list) {
                    sceneThemes.put(item.key, new SceneTheme(item.themeId));
                }
            }
        } catch (Throwable e) {
        }
    }

    public static void uninit() {
    }

    public static void registerSceneThemeChange(int scene, int subscene, ThemeListener listener) {
        if (listener != null) {
            sceneListeners.put(SceneKeys.sceneKey(scene, subscene), new WeakReference<ThemeListener>(listener));
        }
    }

    public static void registerSceneThemeChangeByChannel(int scene, int subscene, String channel,
            ThemeListener listener) {
        if (listener != null) {
            sceneListeners.put(SceneKeys.channelKey(scene, subscene, channel), new WeakReference<ThemeListener>(listener));
        }
    }

    public static void registerSceneThemeChangeByUniqueid(int scene, int subscene, String uniqueid,
            ThemeListener listener) {
        if (listener != null) {
            sceneListeners.put(SceneKeys.uniqueIdKey(scene, subscene, uniqueid), new WeakReference<ThemeListener>(listener));
        }
    }

    /**
     * Negative ids are ignored. Listeners hear of the change before the id is saved.
     */
    public static void setSceneThemeId(int scene, int subscene, int sceneThemeId) {
        if (sceneThemeId >= 0) {
            String key = SceneKeys.sceneKey(scene, subscene);
            SceneTheme st = new SceneTheme(sceneThemeId);
            sceneThemes.put(key, st);
            notifySceneThemeChanged(scene, subscene, st);
            SceneThemeStore.save(VideoSDK.getContext(), key, sceneThemeId);
        }
    }

    /**
     * Returns the stored id even when it has no style of its own, such as 7, for which
     * getSceneTheme gives the default style.
     */
    public static int getSceneThemeId(int scene, int subscene) {
        SceneTheme st = sceneThemes.get(SceneKeys.sceneKey(scene, subscene));
        return st != null ? st.themeId : SCENE_THEME_DEFAULT;
    }

    public static int getSceneTheme(int scene, int subscene) {
        SceneTheme st = sceneThemes.get(SceneKeys.sceneKey(scene, subscene));
        return st != null ? st.themeRes : THEME_DEFAULT;
    }

    /**
     * Every registration whose key starts with this scene's key gets the new id and style. Channel
     * and unique-id registrations are included exactly when their SceneKeys form begins with that
     * key.
     */
    private static void notifySceneThemeChanged(int scene, int subscene, SceneTheme st) {
        String prefix = SceneKeys.sceneKey(scene, subscene);
        Iterator<Map.Entry<String, WeakReference<ThemeListener>>> iter = sceneListeners.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, WeakReference<ThemeListener>> es = iter.next();
            String key = es.getKey();
            WeakReference<ThemeListener> ref = es.getValue();
            // Collected or null references are removed through the iterator rather than the map,
            // avoiding a ConcurrentModificationException mid-loop.
            if (!TextUtils.isEmpty(key) && key.startsWith(prefix)) {
                if (ref != null) {
                    ThemeListener listener = ref.get();
                    if (listener != null) {
                        listener.onThemeChanged(st.themeId, st.themeRes);
                    } else {
                        iter.remove();
                    }
                } else {
                    iter.remove();
                }
            }
        }

        ThemeChangeMonitor monitor = VideoSDK.getThemeChangeMonitor();
        if (monitor != null) {
            monitor.onSceneThemeChanged(scene, subscene, st.themeId);
        }
    }

    /**
     * Example: 3 gives NightTheme and 4 gives PinkTheme, while 0 or any unknown id such as 7 gives
     * DefaultTheme.
     */
    private static int toThemeResource(int themeId) {
        return themeId == SCENE_THEME_TRANSPARENT ? THEME_TRANSPARENT : themeId == SCENE_THEME_BLUE ? THEME_BLUE
                : themeId == SCENE_THEME_NIGHT ? THEME_NIGHT
                        : themeId == SCENE_THEME_RED ? THEME_RED : themeId == SCENE_THEME_PINK ? THEME_PINK
                                : THEME_DEFAULT;
    }

    /**
     * Pairs an id with its style, resolved once in the constructor.
     */
    public static class SceneTheme {
        public final int themeId;
        public final int themeRes;

        public SceneTheme(int themeId) {
            this.themeId = themeId;
            this.themeRes = toThemeResource(themeId);
        }
    }
}
