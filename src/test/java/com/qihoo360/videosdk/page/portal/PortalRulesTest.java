/*
 * Covers the portal's rules under Robolectric: template parsing and play-count formatting, list
 * refresh and pull-to-refresh, update checks, channel red dots, fallback when the server is down,
 * and per-scene themes. Each test that needs the VideoServer starts its own, and the @After method
 * stops it whenever one was started. One test instead holds the port with a socket that closes
 * every connection it accepts. waitFor here advances the looper clock by 20 ms per round, so
 * delayed posts run as well as immediate ones.
 */
package com.qihoo360.videosdk.page.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.control.SceneDataManager;
import com.qihoo360.videosdk.control.display.ThemeManager;
import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.data.model.template.NewsTemplate;
import com.qihoo360.videosdk.data.model.template.VideoTemplate;
import com.qihoo360.videosdk.data.template.TemplateParser;
import com.qihoo360.videosdk.export.support.SceneCommData;
import com.qihoo360.videosdk.exportui.VideoEmbedPortalView;
import com.qihoo360.videosdk.page.list.BaseListView;
import com.qihoo360.videosdk.ui.common.ColorTextRedDotView;
import com.qihoo360.videosdk.ui.common.ScrollTitle;
import com.qihoo360.videosdk.utils.PlayCountFormatter;
import com.qihoo360.videosdk.view.impl.ContainerNews21;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class PortalRulesTest {
    /**
     * The sample video template shared by these tests. Tests change its id to place it before or
     * after the server's videos.
     */
    private static final String V99 = "{\"id\":\"v99\",\"type\":\"video\",\"channel\":\"video\",\"title\":\"新视频\","
            + "\"url\":\"http://video.feed.example/detail?id=v99\",\"videoId\":\"v99\",\"source\":\"城市漫步\","
            + "\"publishTime\":1767250000000,\"commentCount\":3,\"info\":{\"totalTimeStr\":\"01:40\",\"playCnt\":\"42\"}}";
    /**
     * A plain host activity that provides a context and a window for the views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private VideoServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        server = VideoServer.start(18080);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void parsesServerTemplatesAndFormatsPlayCounts() {
        // A video template parses to a VideoTemplate with its fields and raw info JSON kept. Input
        // without an id, or input that is not JSON, yields null.
        NewsTemplate t = (NewsTemplate) TemplateParser.parse(V99);
        assertTrue(t instanceof VideoTemplate);
        assertEquals("v99", t.videoId);
        assertEquals("http://video.feed.example/detail?id=v99", t.url);
        assertEquals(3, t.commentCount);
        assertTrue(t.getInfoJson().contains("\"playCnt\":\"42\""));
        assertNull(TemplateParser.parse("{\"title\":\"no id\"}"));
        assertNull(TemplateParser.parse("<html>"));

        // Below 10000 the count is printed unchanged. 123456 becomes 12.3 of the ten-thousand
        // unit, and 120456 rounds to 12.0, which is printed as 12 without the decimal.
        assertEquals("9999", PlayCountFormatter.format(activity, 9999));
        assertEquals("12.3万", PlayCountFormatter.format(activity, 123456));
        assertEquals("12万", PlayCountFormatter.format(activity, 120456));
    }

    /** Pull to refresh puts the server's videos newer than the list's first on top. */
    @Test
    public void pullToRefreshAddsNewerVideosOnTop() throws Exception {
        startServer();
        BaseListView view = new BaseListView(activity);
        // The ListView is the BaseListView's first child.
        final ListView list = (ListView) view.getChildAt(0);
        view.bind(new SceneCommData(), "video");
        MediaSource top = TemplateParser.parse(V99);
        // Giving the top item id v4 makes the server's newer videos come above it. The result is
        // v7 at index 1, three newer videos in all, and the existing item at index 4, with one
        // non-video row at each end.
        top.id = "v4";
        view.refreshOnTop(Arrays.asList(top));
        view.onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 1 + 4 + 1);
        assertEquals("v7", ((MediaSource) list.getAdapter().getItem(1)).id);
        assertEquals(top, list.getAdapter().getItem(4));
    }

    /** A pull let go short of the refresh height slides the header shut again. */
    @Test
    public void shortPullSlidesTheHeaderBack() throws Exception {
        startServer();
        SceneCommData scene = new SceneCommData();
        // Pull-to-refresh is off unless the scene enables it.
        scene.enablePullToRefresh = true;
        BaseListView view = new BaseListView(activity);
        activity.setContentView(view);
        view.bind(scene, "video");
        view.start();
        final ListView list = (ListView) view.getChildAt(0);
        // After start the server's five videos fill the list, plus one row at each end.
        waitFor(() -> list.getAdapter().getCount() == 1 + 5 + 1);
        View header = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int i = 1; i <= 4; i++) { // the list takes the first moves, the header the rest
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, 100 + 10 * i, 0));
        }
        // A 40 px drag stays short of the refresh height, but it still pushes the header down
        // through its top padding.
        assertTrue(header.getPaddingTop() > 0);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 140, 0));
        // After release, the 300 ms idle lets the header's slide back finish at padding 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, header.getPaddingTop());
    }

    /** The periodic check tells a list when the server has videos newer than its first one. */
    @Test
    public void updateCheckFindsNewerVideos() throws Exception {
        startServer();
        SceneCommData scene = new SceneCommData();
        scene.scene = 8001;
        scene.subscene = 9;
        // Each slot counts the notifications one list received.
        final int[] told = new int[2];
        BaseListView current = new BaseListView(activity);
        current.bind(scene, "video");
        current.onNewContent = () -> told[0]++;
        current.start();
        BaseListView behind = new BaseListView(activity);
        behind.bind(scene, "video");
        behind.onNewContent = () -> told[1]++;
        MediaSource old = TemplateParser.parse(V99);
        // The list behind holds v1 as its first item, which is older than the server's newest,
        // while the current list loads the server's videos themselves.
        old.id = "v1";
        behind.refreshOnTop(Arrays.asList(old));
        behind.start();
        final ListView list = (ListView) current.getChildAt(0);
        waitFor(() -> list.getAdapter().getCount() == 1 + 5 + 1);

        // Only the list whose first video is out of date is told about new content.
        SceneDataManager.checkUpdate(scene, 0, 10);
        waitFor(() -> told[1] == 1);
        assertEquals(0, told[0]);
    }

    /** A channel with newer videos gets a red dot, counted until its page is selected. */
    @Test
    public void newerVideosRaiseACountedRedDotUntilSelected() throws Exception {
        startServer();
        VideoEmbedPortalView portal = new VideoEmbedPortalView(activity);
        activity.setContentView(portal);
        Bundle args = new Bundle();
        args.putInt("extra_key_scene", 8001);
        args.putInt("extra_key_subscene", 4);
        args.putString("extra_key_channel", "video");
        // The portal starts with an initial list whose only video is v1, so the update check finds
        // newer ones.
        args.putString("extra_key_initial_template_list", "[" + V99.replace("\"id\":\"v99\"", "\"id\":\"v1\"") + "]");
        portal.manualStart(args);
        final ScrollTitle titles = (ScrollTitle) portal.findViewById(R.id.news_portal_titles);
        final ViewPager pager = (ViewPager) portal.findViewById(R.id.news_portal_pager);
        // The check is started only after three channel titles exist and the pager has created its
        // pages.
        waitFor(() -> titles.getChildCount() == 3 && pager.getChildCount() > 0); // the lists have started
        SceneCommData scene = new SceneCommData();
        scene.scene = 8001;
        scene.subscene = 4;
        SceneDataManager.checkUpdate(scene, 0, 10);
        waitFor(() -> titles.hasRedDot(0));
        assertEquals(1, titles.getRedDotCount());

        // Moving away and back to channel 0 selects its page, which clears the dot and its count.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        assertFalse(titles.hasRedDot(0));
        assertEquals(0, titles.getRedDotCount());
    }

    /** Without a server the portal shows the default channels, and a list offers retry. */
    @Test
    public void serverDownFallsBackToDefaultChannelsAndRetries() throws Exception {
        // the setting's port answers nothing: every connection is closed at once
        final ServerSocket down = new ServerSocket(18080, 50, InetAddress.getByName("127.0.0.1"));
        // Accepts and closes every connection, so requests fail quickly instead of hanging.
        // Closing the socket makes accept throw, which ends the loop.
        Thread answering = new Thread(() -> {
            try {
                while (true) {
                    down.accept().close();
                }
            } catch (Exception closed) {
            }
        });
        answering.start();
        VideoEmbedPortalView portal = new VideoEmbedPortalView(activity);
        activity.setContentView(portal);
        Bundle args = new Bundle();
        args.putInt("extra_key_scene", 8001);
        args.putInt("extra_key_subscene", 3);
        args.putString("extra_key_channel", "video");
        portal.manualStart(args);
        final ScrollTitle titles = (ScrollTitle) portal.findViewById(R.id.news_portal_titles);
        // With no channel list from the server, the portal falls back to 13 default channels.
        waitFor(() -> titles.getChildCount() == 13);
        assertEquals("推荐", ((ColorTextRedDotView) titles.getChildAt(0)).getChannel().title);

        BaseListView view = new BaseListView(activity);
        view.bind(new SceneCommData(), "video");
        view.start();
        // The list's third child is its error view, shown when loading fails.
        final View error = view.getChildAt(2);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        down.close();
        // The real server can bind the port only after the blocking accept has returned.
        answering.join(); // the port is free once the blocked accept has returned
        startServer();
        ((ViewGroup) ((ViewGroup) error).getChildAt(0)).getChildAt(2).performClick();
        final ListView list = (ListView) view.getChildAt(0);
        // The retry after the server comes up loads the five videos and hides the error view.
        waitFor(() -> list.getAdapter().getCount() == 1 + 5 + 1);
        assertEquals(View.GONE, error.getVisibility());
    }

    /** A scene's theme change reaches its rows, and not those of a scene whose key it prefixes. */
    @Test
    public void themeChangeReachesOnlyItsScene() {
        NewsTemplate t = (NewsTemplate) TemplateParser.parse(V99);
        // Both the row's own scene and its page scene are set to 8001/2.
        t.scene = t.pageScene = 8001;
        t.subscene = t.pageSubscene = 2;
        ContainerNews21 row = new ContainerNews21(activity, t);
        TextView source = (TextView) row.findViewById(R.id.news_source_21);
        ThemeManager.setSceneThemeId(8001, 2, ThemeManager.SCENE_THEME_DEFAULT);
        int normal = source.getCurrentTextColor();

        // Setting night on subscene 20 must leave the 8001/2 row unchanged, even though the key of
        // scene 2 is a prefix of the key of scene 20.
        ThemeManager.setSceneThemeId(8001, 20, ThemeManager.SCENE_THEME_NIGHT);
        assertEquals(normal, source.getCurrentTextColor());
        ThemeManager.setSceneThemeId(8001, 2, ThemeManager.SCENE_THEME_NIGHT);
        assertEquals(0xff5c5c5c, source.getCurrentTextColor());
        // Sets scene 8001/2 back to the default theme at the end, since the theme setting is held
        // outside this test.
        ThemeManager.setSceneThemeId(8001, 2, ThemeManager.SCENE_THEME_DEFAULT);
    }
}
