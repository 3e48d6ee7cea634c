package com.qihoo360.videosdk.data.template;

import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.data.model.template.NewsTemplate;
import com.qihoo360.videosdk.data.model.template.VideoTemplate;

import org.json.JSONObject;

/**
 * Builds a template from the server's JSON (see stubs/video-server): a VideoTemplate for type
 * "video", else a NewsTemplate. Null when the text is no JSON object or has no id.
 */
public class TemplateParser {

    public static MediaSource parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // A missing id and an empty one both give null.
            if (jo.optString("id").length() == 0) {
                return null;
            }
            // Only the exact type "video" makes a VideoTemplate.
            NewsTemplate t = "video".equals(jo.optString("type")) ? new VideoTemplate() : new NewsTemplate();
            // optString gives "" and optLong/optInt give 0 for absent keys, so only info and
            // extraInfo can end up null.
            t.id = jo.optString("id");
            t.type = jo.optString("type");
            t.channel = jo.optString("channel");
            t.title = jo.optString("title");
            t.url = jo.optString("url");
            t.videoId = jo.optString("videoId");
            t.image = jo.optString("image");
            t.source = jo.optString("source");
            t.publishTime = jo.optLong("publishTime");
            t.commentCount = jo.optInt("commentCount");
            JSONObject info = jo.optJSONObject("info");
            // Kept as text so it survives serialization, unlike extraInfo.
            t.info = info != null ? info.toString() : null;
            t.extraInfo = jo.optJSONObject("extra");
            return t;
        } catch (Exception e) {
            return null;
        }
    }
}
