/*
 * Robolectric tests of MediaController bound to a VideoView and a FrameLayout parent. The first
 * checks the time text and the mapping of a video position onto the 0..1000 progress bar and back.
 * The second checks that a touch on the parent shows the bar once playback has started.
 */
package com.velvelio.bibiji.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaControllerTest {

    /** Hours appear only from one hour on; long videos map onto the 0..1000 bar and back. */
    @Test
    public void timeFormatAndProgressMapping() {
        Application app = RuntimeEnvironment.getApplication();
        MediaController bar = new MediaController(app, null);
        VideoView video = new VideoView(app);
        bar.attachVideoView(video, new FrameLayout(app));
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, so the hour field appears and the
        // minutes and seconds are zero-padded to "1:02:05".
        assertEquals("1:02:05", bar.formatTime(3725000));

        shadowOf(video).setDuration(10800000);
        video.seekTo(5400000);
        bar.scheduleProgressUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        // A position of 5400000 out of 10800000 is half of the video, and half of 1000 is 500.
        assertEquals(500, bar.progressBar.getProgress());
        bar.setDuration(10800000);
        // The reverse mapping: 500 / 1000 × 10800000 = 5400000 ms.
        assertEquals(5400000, bar.getSeekBarPos());

        // While the length is unknown the bar stays where it was.
        shadowOf(video).setDuration(-1);
        video.seekTo(0);
        bar.scheduleProgressUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, bar.progressBar.getProgress());
    }

    /** Without a playback controller, a tap on the playing video shows the bar. */
    @Test
    public void tapWithoutControllerShowsBar() {
        Application app = RuntimeEnvironment.getApplication();
        MediaController bar = new MediaController(app, null);
        FrameLayout parent = new FrameLayout(app);
        bar.attachVideoView(new VideoView(app), parent);
        // The tap is checked only while playing, so start() comes first.
        bar.start();
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
