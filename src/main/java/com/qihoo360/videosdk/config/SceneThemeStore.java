/*
 * Persists one integer theme id per scene key in a private preferences file. loadAll reads every
 * entry back and save overwrites one. With a null Context, loadAll returns an empty list and save
 * does nothing.
 */
package com.qihoo360.videosdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Saves each scene's theme id under its scene key, so ThemeManager.init can load them again.
 */
public class SceneThemeStore {

    private static final String PREFS = "videosdk_scene_theme";

    public static class Item {
        public String key;
        public int themeId;
    }

    public static List<Item> loadAll(Context context) {
        List<Item> list = new ArrayList<Item>();
        if (context == null) {
            return list;
        }
        for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
            // Only Integer values become items, so an entry of any other type in the file is
            // skipped instead of failing the cast.
            if (e.getValue() instanceof Integer) {
                Item item = new Item();
                item.key = e.getKey();
                item.themeId = (Integer) e.getValue();
                list.add(item);
            }
        }
        return list;
    }

    public static void save(Context context, String key, int themeId) {
        if (context != null) {
            prefs(context).edit().putInt(key, themeId).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
