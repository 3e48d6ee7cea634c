// Stand-in for the Umeng online config agent: there is no config server here, so updates fetch
// nothing and getConfigParams answers null for a key that nobody set (setConfigParam sets one).
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private final Map<String, String> params = new HashMap<String, String>();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored here, unlike Umeng, where it enables debug logs.
     */
    public void setDebugMode(boolean debug) {
    }

    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        return params.get(key);
    }

    public void setConfigParam(String key, String value) {
        params.put(key, value);
    }
}
