/*
 * Each put writes one key into the given object and ignores JSONException, so a failed put leaves
 * that key unset and the caller is never told; an existing key is replaced.
 */
package com.qihoo360.videosdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON put that swallows JSONException.
 */
public class JsonUtils {

    public static void put(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static void put(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
