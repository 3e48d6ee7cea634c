/*
 * Drives the video SDK page inside MainActivity against a local VideoServer that all tests in the
 * class share. videoList moves the main pager to its second page, waits for the channel pager and
 * its first list to fill, and returns that list. Each test then taps rows, checks cached videos or
 * started intents, or checks the timers left after destroy. Work runs on background threads and in
 * posted tasks, so every wait goes through waitFor, which advances the looper clock as well as
 * real time. The focus test changes the SDK init flags and resets them in finally.
 */
package com.velvelio.bibiji.UI.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.data.model.template.NewsTemplate;
import com.qihoo360.videosdk.export.support.NewsExportArgsUtil;
import com.qihoo360.videosdk.page.NewsVideoPage;
import com.qihoo360.videosdk.ui.common.ScrollTitle;
import com.qihoo360.videosdk.video.data.VideoCache;
import com.qihoo360.videosdk.view.impl.ContainerNews21;
import com.qihoo360.videosdk.view.impl.ContainerNews9;
import com.velvelio.bibiji.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class VideoSdkFragmentTest {
    /**
     * Static so that one server serves the whole class; it is started once before all tests and
     * stopped once after them.
     */
    private static VideoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is fixed, so only one server can be bound to it at a time.
        server = VideoServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round moves the paused looper's clock forward 20 ms, which runs any delayed tasks
        // that fall due, and sleeps 20 ms so background threads can progress; 300 rounds gives
        // about six seconds of each.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static ListView videoList(final MainActivity main) throws Exception {
        ((ViewPager) main.findViewById(com.velvelio.bibiji.R.id.viewpager)).setCurrentItem(1);
        // The pager is checked for null first, because findViewById returns null until the SDK
        // page has been built.
        waitFor(() -> main.findViewById(R.id.news_portal_pager) != null && ((ViewPager) main.findViewById(R.id.news_portal_pager)).getAdapter() != null);
        ViewPager channels = (ViewPager) main.findViewById(R.id.news_portal_pager);
        assertEquals(0, channels.getCurrentItem());
        final ListView list = (ListView) ((ViewGroup) channels.getChildAt(0)).getChildAt(0);
        // Seven adapter items are expected: five video rows from the first page plus one extra
        // item on each side. That is why rows are later read at positions 1 and 5, the first and
        // fifth videos.
        waitFor(() -> list.getAdapter().getCount() == 1 + 5 + 1);
        return list;
    }

    /** The video page of the main pager lists the "video" channel's first page; a tap opens the detail page. */
    @Test
    public void videoTabListsChannelAndOpensDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = videoList(main);
        // Three children means three channel titles in the scroll strip.
        assertEquals(3, ((ScrollTitle) main.findViewById(R.id.news_portal_titles)).getChildCount());

        ContainerNews21 first = (ContainerNews21) list.getAdapter().getView(1, null, list);
        assertEquals("海边日落", ((TextView) first.findViewById(R.id.news_title_21)).getText().toString());
        ContainerNews21 fifth = (ContainerNews21) list.getAdapter().getView(5, null, list);
        assertEquals("12万次播放", ((TextView) fifth.findViewById(R.id.news_times_watched_21)).getText().toString());

        // One second of looper time lets delayed tasks run before the tap; with focus play off,
        // the tap opens the detail page by intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        first.findViewById(R.id.news_videocontainer_21).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsVideoPage.class.getName(), detail.getComponent().getClassName());
        // The template handed to the detail page carries the tapped row's video id.
        assertEquals("v7", ((NewsTemplate) detail.getSerializableExtra(NewsExportArgsUtil.KEY_INITIAL_TEMPLATE)).videoId);
    }

    /** Closing the screen stops the video tab's update timer. */
    @Test
    public void destroyStopsTheTimer() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        videoList(controller.get());
        // The full teardown of pause, stop and destroy gives the fragment the chance to cancel its
        // timer.
        controller.pause().stop().destroy();
        // A minute of looper time would run any repeating update task; ZERO afterwards means
        // nothing is left in the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** With focus play supported, a tap plays inline: the row's video is resolved through the server and kept. */
    @Test
    public void focusSupportPlaysInline() throws Exception {
        Bundle focus = new Bundle();
        focus.putBoolean(VideoSDK.KEY_IS_SUPPORT_FOCUS, true);
        // Re-initialising the SDK with the focus flag makes a play tap play inside the list
        // instead of opening the detail page.
        VideoSDK.init(RuntimeEnvironment.getApplication(), focus);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            ListView list = videoList(controller.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            list.getChildAt(1).findViewById(R.id.news_video_playbtn_21).performClick();
            waitFor(() -> VideoCache.getInstance().get("v7") != null);
            assertEquals("http://media.video.example/v7.mp4", VideoCache.getInstance().get("v7").uri.toString());
            assertTrue(ContainerNews9.VIDEOPLAYER.matchesUniqueId("v7"));
            // No activity was started, so the tap stayed inline.
            assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());

            // a row rebound to another video while its tapped one resolves keeps it under the tapped one
            ContainerNews21 row = (ContainerNews21) list.getChildAt(2);
            String tapped = row.getTemplate().id;
            List<Runnable> held = new ArrayList<Runnable>();
            // Holding AsyncTask work in a list keeps the second resolve from running until the row
            // has been rebound.
            ShadowPausedAsyncTask.overrideExecutor(held::add);
            try {
                row.findViewById(R.id.news_video_playbtn_21).performClick();
            } finally {
                // Restores the default executor, so only the tasks submitted by this one click are
                // held.
                ShadowPausedAsyncTask.reset();
            }
            // Rebinding the same row view to position 5 changes its template while the held load
            // is still pending.
            list.getAdapter().getView(5, row, list);
            // The held task runs on its own thread and is joined, so it has finished before the
            // checks below.
            Thread load = new Thread(held.get(0));
            load.start();
            load.join();
            waitFor(() -> VideoCache.getInstance().get(tapped) != null);
            // Nothing is cached under the row's new video id, so the late result went only to the
            // tapped video.
            assertNull(VideoCache.getInstance().get(row.getTemplate().id));
            controller.pause().stop().destroy();
        } finally {
            focus.putBoolean(VideoSDK.KEY_IS_SUPPORT_FOCUS, false);
            // Set back to false in finally, so a failed assertion does not leave focus play on for
            // later tests.
            VideoSDK.init(RuntimeEnvironment.getApplication(), focus);
        }
    }
}
