// Stand-in for the iFlytek ad SDK's video-ad source: the video to play and the click coordinates.
// There is no ad service to report play and click events to, so they are only logged.
package com.iflytek.voiceads.videoad;

import com.iflytek.voiceads.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class VideoSource {
    public final Map<String, String> clickInfo = new HashMap<String, String>();
    private final String videoPath;

    public VideoSource(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void onPlayStart() {
        Logger.debug("Ad_Android_SDK", "play start " + videoPath);
    }

    public void onPlayComplete() {
        Logger.debug("Ad_Android_SDK", "play complete " + videoPath);
    }

    public void onClick() {
        Logger.debug("Ad_Android_SDK", "click " + clickInfo);
    }
}
