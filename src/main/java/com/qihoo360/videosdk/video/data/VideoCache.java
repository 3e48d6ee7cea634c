package com.qihoo360.videosdk.video.data;

import com.qihoo360.videosdk.video.model.TemplateInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolved videos by template id, so playing a row again skips the network.
 */
public class VideoCache {

    private static final VideoCache INSTANCE = new VideoCache();

    /**
     * Entries are never removed, so the map grows with every id put.
     */
    private final Map<String, TemplateInfo> cache = new HashMap<String, TemplateInfo>();

    public static VideoCache getInstance() {
        return INSTANCE;
    }

    /**
     * null when the id was never put.
     */
    public synchronized TemplateInfo get(String id) {
        return cache.get(id);
    }

    public synchronized void put(String id, TemplateInfo info) {
        cache.put(id, info);
    }
}
