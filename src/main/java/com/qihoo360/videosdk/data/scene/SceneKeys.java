package com.qihoo360.videosdk.data.scene;

/**
 * Keys for per-scene state. Every key of a scene starts with its sceneKey, which ends with a
 * separator so that scene 8001/2 is no prefix of 8001/20.
 */
public class SceneKeys {

    public static String sceneKey(int scene, int subscene) {
        // Example: sceneKey(8001, 2) gives "scene_8001_2_".
        return "scene_" + scene + "_" + subscene + "_";
    }

    public static String channelKey(int scene, int subscene, String channel) {
        // A null channel becomes the text "null" here.
        return sceneKey(scene, subscene) + "channel_" + channel;
    }

    public static String uniqueIdKey(int scene, int subscene, String uniqueId) {
        return sceneKey(scene, subscene) + "uniqueid_" + uniqueId;
    }
}
