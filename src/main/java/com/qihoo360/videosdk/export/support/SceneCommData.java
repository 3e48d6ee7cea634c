/*
 * Carries a view's scene settings as public fields and converts them to and from a JSON object.
 * The keys toJson writes are the same ones createFromJsonString reads, so toJsonString output can
 * be parsed back into an equal set of fields.
 */
package com.qihoo360.videosdk.export.support;

import com.qihoo360.videosdk.utils.JsonUtils;

import org.json.JSONObject;

public class SceneCommData {

    public int scene;
    public int subscene;
    public int referScene;
    public int referSubscene;
    public boolean enablePullToRefresh;
    public boolean enableInviewSearchbar;
    public int customViewWidth;
    public boolean forceIgnorePadding;
    public String stype;

    public String toJsonString() {
        final JSONObject jo = toJson();
        return (jo != null ? jo.toString() : null);
    }

    /**
     * Builds a new JSONObject on every call, so changing a field later does not alter an object
     * already returned.
     */
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        JsonUtils.put(json, "scene", scene);
        JsonUtils.put(json, "subscene", subscene);
        JsonUtils.put(json, "referScene", referScene);
        JsonUtils.put(json, "referSubscene", referSubscene);
        JsonUtils.put(json, "enablePullToRefresh", enablePullToRefresh);
        JsonUtils.put(json, "enableInviewSearchbar", enableInviewSearchbar);
        JsonUtils.put(json, "customViewWidth", customViewWidth);
        JsonUtils.put(json, "forceIgnorePadding", forceIgnorePadding);
        JsonUtils.put(json, "stype", stype);
        return json;
    }

    /**
     * Null or malformed text makes the JSONObject constructor throw, which is caught here to
     * return null. Missing keys take the opt defaults: 0 for ints, false for booleans and an empty
     * string for stype. So enablePullToRefresh reads false here, while
     * NewsExportArgsUtil.fetchEnablePullToRefresh defaults to true.
     */
    public static SceneCommData createFromJsonString(String jsonStr) {
        try {
            final JSONObject json = new JSONObject(jsonStr);
            final SceneCommData sd = new SceneCommData();
            sd.scene = json.optInt("scene");
            sd.subscene = json.optInt("subscene");
            sd.referScene = json.optInt("referScene");
            sd.referSubscene = json.optInt("referSubscene");
            sd.enablePullToRefresh = json.optBoolean("enablePullToRefresh");
            sd.enableInviewSearchbar = json.optBoolean("enableInviewSearchbar");
            sd.customViewWidth = json.optInt("customViewWidth");
            sd.forceIgnorePadding = json.optBoolean("forceIgnorePadding");
            sd.stype = json.optString("stype");
            return sd;
        } catch (Throwable tr) {
            return null;
        }
    }

}
