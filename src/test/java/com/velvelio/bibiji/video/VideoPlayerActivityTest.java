/*
 * Robolectric tests of VideoPlayerActivity, launched through its start helper with a file URL.
 * prepare() gives the VideoView (the first child of video_container) a fake duration and fires its
 * prepared listener, and from then on the video plays. The tests cover the pause button, seeking
 * and time text, pause and resume with the activity's lifecycle, and ad pops, counted in the
 * MobclickAgent stub's static EVENTS list.
 */
package com.velvelio.bibiji.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.umeng.analytics.MobclickAgent;
import com.velvelio.bibiji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private static final String URL = "file:///sdcard/Movies/clip.mp4";

    private ActivityController<VideoPlayerActivity> open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerActivity.start(host, URL);
        // The helper's intent is the one recorded on the host. Building the player from it carries
        // whatever start put in the intent into onCreate.
        return Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static VideoView prepare(VideoPlayerActivity activity, int duration) {
        VideoView video = (VideoView) ((RelativeLayout) activity.findViewById(R.id.video_container)).getChildAt(0);
        shadowOf(video).setDuration(duration);
        // In these tests, playback begins only with this call.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return video;
    }

    /** The URL is prepared and played; the bar pauses, plays and seeks, and shows the times. */
    @Test
    public void playsUrlAndBarPausesPlaysAndSeeks() {
        VideoPlayerActivity activity = open().get();
        VideoView video = prepare(activity, 200000);
        assertEquals(URL, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shadow_view).getVisibility());

        View pause = activity.findViewById(R.id.pause);
        pause.performClick();
        assertFalse(video.isPlaying());
        pause.performClick();
        assertTrue(video.isPlaying());

        SeekBar bar = (SeekBar) activity.findViewById(R.id.mediacontroller_progress);
        // On a 200000 ms video, bar 250 maps to 200000 × 250 / 1000 = 50000 ms. The times below
        // read "00:50" and "03:20", so minutes get two digits when under an hour.
        bar.setProgress(250);
        // setProgress alone does not seek. The seek is applied when tracking stops, and its text
        // updates show only after the looper is idled.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50000, video.getCurrentPosition());
        assertEquals("00:50", ((TextView) activity.findViewById(R.id.time_current)).getText().toString());
        assertEquals("03:20", ((TextView) activity.findViewById(R.id.time)).getText().toString());

        // The bar and the shadow fade out together; the no-ad banner is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.shadow_view).getVisibility());
        assertEquals(View.GONE, activity.bannerAd.getVisibility());
    }

    /** Leaving the screen pauses the video; coming back resumes it after the delays. */
    @Test
    public void pauseAndResumeWithTheScreen() {
        ActivityController<VideoPlayerActivity> controller = open();
        VideoView video = prepare(controller.get(), 200000);
        controller.pause();
        assertFalse(video.isPlaying());
        controller.resume();
        // Resume restarts playback only after posted delays, and 1000 ms of looper time covers
        // them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(video.isPlaying());
    }

    /** Each finished video pops an ad, three times in all. */
    @Test
    public void completionPopsAdsWhileCountLasts() {
        VideoPlayerActivity activity = open().get();
        VideoView video = prepare(activity, 1000);
        // EVENTS is static and keeps entries from earlier activities and tests, so it is cleared
        // first and only this test's completions are counted.
        MobclickAgent.EVENTS.clear();
        // Four completions against an expected three pops shows that the ad count stops at three.
        for (int i = 0; i < 4; i++) {
            shadowOf(video).getOnCompletionListener().onCompletion(null);
        }
        assertEquals(3, Collections.frequency(MobclickAgent.EVENTS, "event ad_auto_pop fun_video"));
    }
}
