// Stand-in for the iFlytek ad SDK's progress handler of VideoAdView. It reads the view's fields, so
// it is compiled with the app (app/pom.xml adds stubs/src/app/java). On each tick of the view's
// progress task, a playing video's position is kept (to resume there) and shown.
package com.iflytek.voiceads.videoad;

import android.os.Handler;
import android.os.Message;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

public class ProgressHandler extends Handler {
    private final WeakReference<VideoAdView> viewRef;

    public ProgressHandler(VideoAdView view) {
        viewRef = new WeakReference<VideoAdView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        VideoAdView view = viewRef.get();
        VideoView video = view != null ? view.videoView : null;
        if (video != null && video.isPlaying()) {
            view.seekPosition = video.getCurrentPosition();
            view.updateProgress(view.seekPosition, video.getDuration());
        }
    }
}
