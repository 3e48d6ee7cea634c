package com.qihoo360.videosdk.data.model.template;

import com.qihoo360.videosdk.data.model.MediaSource;

import org.json.JSONObject;

/**
 * A news or video item of a list. info holds the JSON of its display values (totalTimeStr,
 * playCnt); extraInfo says which parts of the row are shown.
 */
public class NewsTemplate extends MediaSource {
    public String title;
    public String url;
    public String image;
    public String source;
    public String videoId;
    /**
     * JSON text of the info object, or null when the item had none.
     */
    public String info;
    public long publishTime;
    public int commentCount;
    public boolean hideVideo;
    /**
     * Transient because JSONObject is not Serializable, so after travelling in an intent this
     * arrives null.
     */
    public transient JSONObject extraInfo;
    public int pageScene;
    public int pageSubscene;
    public boolean recReported;

    public String getInfoJson() {
        return info;
    }
}
