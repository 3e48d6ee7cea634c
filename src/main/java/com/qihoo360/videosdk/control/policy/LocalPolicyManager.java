package com.qihoo360.videosdk.control.policy;

import android.content.Context;

/**
 * Takes the host's local policies (VideoSDK.setLocalPolicy / setLocalMvAdspaceId); nothing in this
 * program reads a policy, so nothing is kept.
 */
public class LocalPolicyManager {

    public static void init(Context context) {
    }

    public static void uninit(Context context) {
    }

    public static void setLocalPolicy(int scene, int subscene, int type, String style, int[] sdkSwitchs) {
    }

    public static void setLocalMvAdspaceId(int scene, int subscene, int type, String mvKeywords, String adspaceId) {
    }
}
