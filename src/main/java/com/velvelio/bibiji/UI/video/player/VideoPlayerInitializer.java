package com.velvelio.bibiji.UI.video.player;

import android.content.Context;
import android.os.Bundle;

import com.qihoo360.videosdk.VideoSDK;

/**
 * Sets up the bundled video SDK for the video tab, with its default options.
 */
public class VideoPlayerInitializer {

    public static void init(Context context) {
        // An empty Bundle passes no options, so the SDK keeps its defaults.
        VideoSDK.init(context, new Bundle());
    }
}
