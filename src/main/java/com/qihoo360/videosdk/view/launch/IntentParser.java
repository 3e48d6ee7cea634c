package com.qihoo360.videosdk.view.launch;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.data.template.TemplateParser;
import com.qihoo360.videosdk.export.support.NewsExportArgsUtil;
import com.qihoo360.videosdk.export.support.SceneCommData;

/**
 * Reads what a page was launched with: its flat extras (PageLauncher), the scene and the template.
 */
public class IntentParser {

    public static Bundle getBundle(Intent intent) {
        return intent != null ? intent.getExtras() : null;
    }

    /**
     * The scene from KEY_SCENE_COMM_DATA, else from the flat scene keys; null without either.
     */
    public static SceneCommData getSceneData(Intent intent) {
        Bundle b = getBundle(intent);
        if (b == null) {
            return null;
        }
        if (b.containsKey(NewsExportArgsUtil.KEY_SCENE_COMM_DATA)) {
            // The JSON form wins when both it and the flat keys are present.
            return SceneCommData.createFromJsonString(b.getString(NewsExportArgsUtil.KEY_SCENE_COMM_DATA));
        }
        // Only KEY_SCENE's presence is checked. The subscene and refer values are read even if
        // their keys are absent.
        if (!b.containsKey(NewsExportArgsUtil.KEY_SCENE)) {
            return null;
        }
        SceneCommData sd = new SceneCommData();
        sd.scene = NewsExportArgsUtil.fetchScene(b);
        sd.subscene = NewsExportArgsUtil.fetchSubscene(b);
        sd.referScene = NewsExportArgsUtil.fetchReferScene(b);
        sd.referSubscene = NewsExportArgsUtil.fetchReferSubscene(b);
        return sd;
    }

    /**
     * KEY_INITIAL_TEMPLATE holds the template itself or its JSON.
     */
    public static MediaSource getTemplate(Intent intent) {
        Bundle b = getBundle(intent);
        Object template = b != null ? b.get(NewsExportArgsUtil.KEY_INITIAL_TEMPLATE) : null;
        // A template object is returned as it is, a String is parsed as JSON, and any other type
        // gives null.
        if (template instanceof MediaSource) {
            return (MediaSource) template;
        }
        return template instanceof String ? TemplateParser.parse((String) template) : null;
    }
}
