/*
 * Builds a form for each kind of event: a shown item, a clicked item or a scene event. Each form
 * goes to send, which adds the shared action, url and params fields and posts it to /stats on
 * AsyncTask's shared pool.
 */
package com.qihoo360.videosdk.data;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo360.videosdk.data.model.template.NewsTemplate;
import com.qihoo360.videosdk.export.support.SceneCommData;
import com.qihoo360.videosdk.video.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends usage events to the video server's /stats, off the main thread; failures are dropped.
 * stats.StatsReporter is the same class under another name.
 */
public class StatsReporter {

    public static void report(Context context, NewsTemplate template, String action, String url, String params) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("id", template.id);
        form.put("channel", template.channel);
        // Scene and subscene are joined by an underscore; for example, 3 and 1 give "3_1".
        form.put("scene", template.pageScene + "_" + template.pageSubscene);
        send(form, action, url, params);
    }

    public static void reportClick(Context context, NewsTemplate template, String action, String where, String url, String params, String extra) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("id", template.id);
        form.put("channel", template.channel);
        form.put("where", where);
        send(form, action, url, params + extra);
    }

    public static void reportEvent(Context context, SceneCommData sceneData, String action, String params) {
        Map<String, String> form = new HashMap<String, String>();
        if (sceneData != null) {
            // Without scene data, the scene field is left out.
            form.put("scene", sceneData.scene + "_" + sceneData.subscene);
        }
        send(form, action, null, params);
    }

    private static void send(final Map<String, String> form, String action, String url, String params) {
        // These keys are written last, so they replace any same-named keys a builder put in the
        // form.
        form.put("action", action);
        form.put("url", url);
        form.put("params", params);
        // The worker posts the form object itself, so each caller builds a fresh map.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpUtil.post(HttpUtil.api("/stats"), form);
            }
        });
    }
}
