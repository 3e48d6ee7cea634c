/*
 * Reads launch options for an exported view out of an Android Bundle under fixed string keys, each
 * with its own fallback, and turns a JSON array string into a list of strings. Every fetch method
 * is static and has the same shape: a null Bundle or an absent key gives that method's default,
 * otherwise the typed Bundle getter supplies the value. The keys are public so that callers can
 * store values under the same names the fetch methods read.
 */
package com.qihoo360.videosdk.export.support;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NewsExportArgsUtil {

    /**
     * Keys for string payloads: a template list, a single template, a URL and serialized scene
     * data, all read back with getString and defaulting to null.
     */
    public static final String KEY_INITIAL_TEMPLATE_LIST = "extra_key_initial_template_list";
    public static final String KEY_INITIAL_TEMPLATE = "extra_key_initial_template";
    public static final String KEY_INITIAL_URL = "extra_key_initial_url";
    public static final String KEY_SCENE_COMM_DATA = "extra_key_scene_comm_data";

    /**
     * The fetch methods for these keys default ints to 0, strings to null and booleans to false,
     * except pull-to-refresh.
     */
    public static final String KEY_CHANNEL = "extra_key_channel";
    public static final String KEY_REFER_SCENE = "extra_key_refer_scene";
    public static final String KEY_REFER_SUBSCENE = "extra_key_refer_subscene";
    public static final String KEY_ENABLE_PULL_TO_REFRESH = "extra_key_enable_pull_to_refresh";
    public static final String KEY_ENABLE_INVIEW_SEARCHBAR = "extra_key_enable_inview_searchbar";
    public static final String KEY_CUSTOM_VIEW_WIDTH = "extra_key_custom_view_width";
    public static final String KEY_CUSTOM_STYPE = "extra_key_custom_stype";

    public static final String KEY_SCENE = "extra_key_scene";
    public static final String KEY_SUBSCENE = "extra_key_subscene";
    public static final String KEY_FORCE_HIDE_IGNORE_BUTTON = "extra_key_force_hide_ignore_button";
    public static final String KEY_FORCE_JUMP_VIDEO_DETAIL = "extra_key_force_jump_video_detail";
    public static final String KEY_FORCE_SHOW_ON_TOP = "extra_key_force_show_on_top";
    public static final String KEY_FORCE_SHOW_FULLSCREEN = "extra_key_force_show_fullscreen";
    public static final String KEY_ENABLE_NO_IMAGE_MODE = "extra_key_enable_no_image_mode";
    public static final String KEY_FORCE_IGNORE_PADDING = "extra_key_force_ignore_padding";

    /**
     * Theme and title position keys, whose fetch methods use the non-zero defaults -1 and 100.
     */
    public static final String KEY_SCENE_THEME = "extra_key_scene_theme";
    public static final String KEY_SCENE_TITLE_POS = "extra_key_scene_title_pos";

    /**
     * Checking containsKey first lets each method pick its own default; here it is 0, so a missing
     * scene and a stored 0 read the same.
     */
    public static int fetchScene(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_SCENE)) ? bundle.getInt(KEY_SCENE) : 0;
    }
    public static int fetchSubscene(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_SUBSCENE)) ? bundle.getInt(KEY_SUBSCENE) : 0;
    }
    public static String fetchChannel(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_CHANNEL)) ? bundle.getString(KEY_CHANNEL) : null;
    }
    public static int fetchReferScene(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_REFER_SCENE)) ? bundle.getInt(KEY_REFER_SCENE) : 0;
    }
    public static int fetchReferSubscene(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_REFER_SUBSCENE)) ? bundle.getInt(KEY_REFER_SUBSCENE) : 0;
    }
    /**
     * Defaults to 100 rather than 0, so a null Bundle or one without this key reports 100.
     */
    public static int fetchSceneTitlePos(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_SCENE_TITLE_POS)) ? bundle.getInt(KEY_SCENE_TITLE_POS) : 100;
    }
    /**
     * Defaults to -1, which keeps an absent theme distinct from a stored theme of 0.
     */
    public static int fetchSceneTheme(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_SCENE_THEME)) ? bundle.getInt(KEY_SCENE_THEME) : -1;
    }

    /**
     * The only boolean here that defaults to true: pull-to-refresh stays on unless the Bundle
     * stores false.
     */
    public static boolean fetchEnablePullToRefresh(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_ENABLE_PULL_TO_REFRESH)) ? bundle.getBoolean(KEY_ENABLE_PULL_TO_REFRESH) : true;
    }
    public static boolean fetchEnableInviewSearchbar(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_ENABLE_INVIEW_SEARCHBAR)) ? bundle.getBoolean(KEY_ENABLE_INVIEW_SEARCHBAR) : false;
    }
    public static boolean fetchForceHideIgnoreButton(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_FORCE_HIDE_IGNORE_BUTTON)) ? bundle.getBoolean(KEY_FORCE_HIDE_IGNORE_BUTTON) : false;
    }
    public static boolean fetchForceJumpVideoDetail(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_FORCE_JUMP_VIDEO_DETAIL)) ? bundle.getBoolean(KEY_FORCE_JUMP_VIDEO_DETAIL) : false;
    }
    public static boolean fetchForceShowOnTop(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_FORCE_SHOW_ON_TOP)) ? bundle.getBoolean(KEY_FORCE_SHOW_ON_TOP) : false;
    }
    public static boolean fetchForceShowFullscreen(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_FORCE_SHOW_FULLSCREEN)) ? bundle.getBoolean(KEY_FORCE_SHOW_FULLSCREEN) : false;
    }
    public static boolean fetchEnableNoImageMode(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_ENABLE_NO_IMAGE_MODE)) ? bundle.getBoolean(KEY_ENABLE_NO_IMAGE_MODE) : false;
    }
    public static int fetchCustomViewWidth(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_CUSTOM_VIEW_WIDTH)) ? bundle.getInt(KEY_CUSTOM_VIEW_WIDTH) : 0;
    }
    public static boolean fetchForceIgnorePadding(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_FORCE_IGNORE_PADDING)) ? bundle.getBoolean(KEY_FORCE_IGNORE_PADDING) : false;
    }
    public static String fetchCustomStype(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_CUSTOM_STYPE)) ? bundle.getString(KEY_CUSTOM_STYPE) : null;
    }

    public static String fetchInitialTemplateList(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_INITIAL_TEMPLATE_LIST)) ? bundle.getString(KEY_INITIAL_TEMPLATE_LIST) : null;
    }
    public static String fetchInitialTemplate(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_INITIAL_TEMPLATE)) ? bundle.getString(KEY_INITIAL_TEMPLATE) : null;
    }
    public static String fetchInitialUrl(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_INITIAL_URL)) ? bundle.getString(KEY_INITIAL_URL) : null;
    }
    /**
     * Returns the raw JSON text; SceneCommData.createFromJsonString can turn it into an object and
     * returns null if it does not parse.
     */
    public static String fetchSceneCommData(Bundle bundle) {
        return (bundle != null && bundle.containsKey(KEY_SCENE_COMM_DATA)) ? bundle.getString(KEY_SCENE_COMM_DATA) : null;
    }

    /**
     * Null or empty input returns null, not an empty list. Otherwise the text is parsed as a JSON
     * array and each element is added in order through getString, so ["a","b"] gives a list
     * holding a then b.
     */
    public static List<String> conventJsonStringToListData(String jsonStr) {
        List<String> viewDatas = null;
        if(!TextUtils.isEmpty(jsonStr)) {
            // The list exists before parsing, so text that is not a JSON array, or an empty array,
            // returns an empty list instead of null.
            viewDatas = new ArrayList<String>();
            try {
                final JSONArray jsonArray = new JSONArray(jsonStr);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i ++) {
                        viewDatas.add(jsonArray.getString(i));
                    }
                }
            } catch (Exception e) {
            }
        }
        return viewDatas;
    }

}
