/*
 * Asks the server for COUNT videos related to one video id and maps each JSON entry to a
 * RelateVideoData. loadRelated pulls the id from a url's id query parameter and passes it to
 * loadRelatedWithApi, which runs request on AsyncTask's shared pool. The callback runs there too,
 * so it must switch to the main thread itself before touching views.
 */
package com.qihoo360.videosdk.data;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.data.model.template.RelateVideoData;
import com.qihoo360.videosdk.video.net.HttpUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the videos related to one (the server's /related) off the main thread; the callback runs
 * on that thread with the videos and 0, or null and 1 on failure.
 */
public class RelatedVideoLoader {

    private static final int COUNT = 8;

    public interface Callback {
        void onResult(Context context, List<MediaSource> videos, int error);
    }

    public static void loadRelatedWithApi(final Context context, final String relatedId, final Callback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<MediaSource> videos = request(relatedId);
                // error is 0 whenever a list came back, even an empty one, and 1 only when request
                // returned null.
                callback.onResult(context, videos, videos != null ? 0 : 1);
            }
        });
    }

    /**
     * url is the video's detail or play address, which names the video by its id parameter.
     */
    public static void loadRelated(Context context, String url, Callback callback) {
        // A url with no id parameter gives null, which URLEncoder.encode rejects inside request,
        // so the callback gets null and 1.
        loadRelatedWithApi(context, Uri.parse(url).getQueryParameter("id"), callback);
    }

    private static List<MediaSource> request(String id) {
        try {
            String body = HttpUtil.get(HttpUtil.api("/related?id=" + URLEncoder.encode(id, "UTF-8") + "&count=" + COUNT), false);
            JSONArray array = new JSONObject(body).getJSONArray("data");
            List<MediaSource> videos = new ArrayList<MediaSource>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                RelateVideoData v = new RelateVideoData();
                v.id = jo.optString("id");
                v.type = jo.optString("type");
                v.channel = jo.optString("channel");
                v.title = jo.optString("title");
                v.source = jo.optString("source");
                v.imageUrl = jo.optString("image");
                v.url = jo.optString("url");
                // Tags the item with its own id for stats; for example, id 42 gives "&rid=42".
                v.statsParam = "&rid=" + v.id;
                JSONObject info = jo.optJSONObject("info");
                // playInfo stays null when the entry has no info object, and playCount is 0 when
                // playCnt is absent.
                if (info != null) {
                    v.playInfo = new RelateVideoData.PlayInfo();
                    v.playInfo.duration = info.optString("totalTimeStr");
                    v.playInfo.playCount = info.optLong("playCnt");
                }
                videos.add(v);
            }
            return videos;
        } catch (Exception e) {
            // The catch covers the whole loop, so one bad entry discards every video.
            return null;
        }
    }
}
