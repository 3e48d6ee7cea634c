package com.qihoo360.videosdk.control;

import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.data.StatsReporter;
import com.qihoo360.videosdk.export.support.SceneCommData;

/**
 * Page events and watch time of a scene, sent through StatsReporter to the server's /stats.
 */
public class SceneStats {

    public static void report(SceneCommData sceneData, int type) {
        // type is sent as a query-style parameter; for example, type 3 gives "&type=3".
        StatsReporter.reportEvent(VideoSDK.getContext(), sceneData, "scene", "&type=" + type);
    }

    public static void reportDuration(SceneCommData sceneData, int type, int seconds) {
        // For example, type 3 and 45 seconds give "&type=3&duration=45".
        StatsReporter.reportEvent(VideoSDK.getContext(), sceneData, "duration", "&type=" + type + "&duration=" + seconds);
    }
}
