/*
 * Stores the host's style, switch array, keywords and ad space id per (scene, subscene, type).
 * Both setters go through get, which creates a Policy on first use, and each fills only its own
 * fields, so calling both for one key combines them in a single Policy.
 */
package com.qihoo360.videosdk.control.policy;

import android.content.Context;

import com.qihoo360.videosdk.data.scene.SceneKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the host's local policies (VideoSDK.setLocalPolicy / setLocalMvAdspaceId) per scene and
 * type, until uninit.
 */
public class LocalPolicyManager {

    public static class Policy {
        public String style;
        public int[] sdkSwitchs;
        public String mvKeywords;
        public String adspaceId;
    }

    private static final Map<String, Policy> policies = new HashMap<String, Policy>();

    public static void init(Context context) {
    }

    public static void uninit(Context context) {
        synchronized (policies) {
            policies.clear();
        }
    }

    private static Policy get(int scene, int subscene, int type) {
        // type is appended as text; for example, type 2 gives the scene key followed by "2".
        String key = SceneKeys.sceneKey(scene, subscene) + type;
        synchronized (policies) {
            Policy p = policies.get(key);
            if (p == null) {
                p = new Policy();
                policies.put(key, p);
            }
            return p;
        }
    }

    public static void setLocalPolicy(int scene, int subscene, int type, String style, int[] sdkSwitchs) {
        Policy p = get(scene, subscene, type);
        p.style = style;
        p.sdkSwitchs = sdkSwitchs;
    }

    public static void setLocalMvAdspaceId(int scene, int subscene, int type, String mvKeywords, String adspaceId) {
        Policy p = get(scene, subscene, type);
        p.mvKeywords = mvKeywords;
        p.adspaceId = adspaceId;
    }
}
