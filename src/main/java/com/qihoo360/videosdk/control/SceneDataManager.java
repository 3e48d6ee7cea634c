/*
 * Keeps the list views registered for each scene. On checkUpdate it asks the server in the
 * background whether each list has newer items, and runs that list's onNewContent on the main
 * thread when it does. Lists are held weakly, so a collected view is skipped, and release drops
 * every list of the scene whatever type is passed.
 */
package com.qihoo360.videosdk.control;

import android.os.AsyncTask;

import com.qihoo360.videosdk.data.scene.SceneKeys;
import com.qihoo360.videosdk.export.support.SceneCommData;
import com.qihoo360.videosdk.page.list.BaseListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel lists of each scene, for the portal's periodic check for newer videos.
 */
public class SceneDataManager {

    /**
     * Keyed by sceneKey(scene, subscene) alone, so all lists registered for one scene share one
     * entry.
     */
    private static final Map<String, List<WeakReference<BaseListView>>> lists = new HashMap<String, List<WeakReference<BaseListView>>>();

    public static void register(SceneCommData data, BaseListView list) {
        String key = SceneKeys.sceneKey(data.scene, data.subscene);
        if (!lists.containsKey(key)) {
            lists.put(key, new ArrayList<WeakReference<BaseListView>>());
        }
        lists.get(key).add(new WeakReference<BaseListView>(list));
    }

    public static void release(SceneCommData data, int type) {
        lists.remove(SceneKeys.sceneKey(data.scene, data.subscene));
    }

    /**
     * Asks the server, for every loaded list of the scene, for up to count videos newer than its
     * first; a list that has some is told so.
     */
    public static void checkUpdate(SceneCommData data, int type, final int count) {
        List<WeakReference<BaseListView>> refs = lists.get(SceneKeys.sceneKey(data.scene, data.subscene));
        if (refs == null) {
            return;
        }
        for (WeakReference<BaseListView> ref : refs) {
            final BaseListView list = ref.get();
            // A collected view, or one with no first item, has nothing to compare against.
            if (list == null || list.newestId() == null) {
                continue;
            }
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    // Asks for page 1 with up to count items after the list's first id; a null
                    // reply counts as none.
                    List<?> newer = list.request(1, count, list.newestId());
                    return newer != null ? newer.size() : 0;
                }

                @Override
                protected void onPostExecute(Integer n) {
                    // A list without an onNewContent callback is checked but not told.
                    if (n > 0 && list.onNewContent != null) {
                        list.onNewContent.run();
                    }
                }
            }.execute();
        }
    }
}
