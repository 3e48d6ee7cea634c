/*
 * Robolectric tests for VideoAdView, driven through the ShadowVideoView of its inner videoView.
 * They fire the prepared and completion listeners by hand, check the states sent to an
 * AdStateListener, and follow progress ticks that arrive on the main looper. Because ticks are
 * posted from another thread, the tests wait in short, bounded sleep loops until a message lands,
 * then run the looper.
 */
package com.iflytek.voiceads.videoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.listener.AdListenerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {

    @Test
    public void preparedSourceReportsStartProgressAndCompletion() throws Exception {
        // Errors are recorded as negative codes, so they share one list with states without
        // clashing.
        final List<Integer> states = new ArrayList<Integer>();
        final int[] playEnds = {0};
        AdStateListener listener = new AdStateListener() {
            public void onStateChanged(int state) { states.add(state); }
            public void onError(int type, AdError error) { states.add(-error.getErrorCode()); }
        };
        AdListenerHolder holder = new AdListenerHolder() {
            public void onPlayEnd() { playEnds[0]++; }
        };
        VideoAdView view = new VideoAdView(RuntimeEnvironment.getApplication(), holder, listener, true);
        view.setVideoSource(new VideoSource("/sdcard/ad.mp4"));
        ShadowVideoView video = shadowOf(view.videoView);
        assertEquals("/sdcard/ad.mp4", video.getVideoPath());

        video.getOnPreparedListener().onPrepared(null);
        // Two prepares still give a single state 5, so a repeated prepare isn't reported again.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(Arrays.asList(5), states);

        // the progress task's first tick comes from its own thread, the next ones each second
        video.setDuration(10000);
        // Once a tick has run, both the view's seekPosition and the bar read 3000.
        view.videoView.seekTo(3000);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits up to about one second for the first tick to be posted, then 50 ms more before
        // running it.
        for (int i = 0; i < 100 && looper.isIdle(); i++) Thread.sleep(10);
        Thread.sleep(50);
        looper.idle();
        // The progress bar is the third child of the controller's second child.
        ProgressBar bar = (ProgressBar) ((ViewGroup) view.controller.getChildAt(1)).getChildAt(2);
        assertEquals(3000, view.seekPosition);
        assertEquals(3000, bar.getProgress());
        assertEquals(10000, bar.getMax());
        view.videoView.seekTo(4000);
        // One second of looper time runs the next tick, which picks up the 4000 position.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(4000, bar.getProgress());

        // Completion adds state 6 after 5 and calls the holder's onPlayEnd once.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(Arrays.asList(5, 6), states);
        assertEquals(1, playEnds[0]);
    }

    @Test
    public void detachStopsTheTicksAndAttachStartsThemAgain() throws Exception {
        VideoAdView view = new VideoAdView(RuntimeEnvironment.getApplication(), null, null, false);
        view.setVideoSource(new VideoSource("/sdcard/ad.mp4"));
        // Waits for the tick message with what 0 to be queued from the other thread.
        for (int i = 0; i < 100 && !view.handler.hasMessages(0); i++) Thread.sleep(10);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        assertTrue(view.handler.hasMessages(0));

        ((ViewGroup) view.getParent()).removeView(view);
        // Three seconds of looper time while detached must leave no tick message queued.
        looper.idleFor(Duration.ofSeconds(3));
        assertFalse(view.handler.hasMessages(0));

        // Attaching again queues ticks again.
        activity.setContentView(view);
        looper.idle();
        assertTrue(view.handler.hasMessages(0));
    }

    @Test
    public void completionAfterReleaseIsReportedWithoutACrash() {
        final List<Integer> states = new ArrayList<Integer>();
        AdStateListener listener = new AdStateListener() {
            public void onStateChanged(int state) { states.add(state); }
            public void onError(int type, AdError error) { }
        };
        // Releasing before completion must still report state 6 and not throw.
        VideoAdView view = new VideoAdView(RuntimeEnvironment.getApplication(), new AdListenerHolder(), listener, true);
        view.setVideoSource(new VideoSource("/sdcard/ad.mp4"));
        ShadowVideoView video = shadowOf(view.videoView);
        view.release();
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(Arrays.asList(6), states);
    }
}
