/*
 * Robolectric tests for VideoEmbedListView against a local VideoServer on port 18080, started once
 * for the class. They start the view with scene, subscene and channel extras, then poll the main
 * looper until the list holds the expected number of MediaSource items, since pages load off the
 * main thread. The first test checks that host-supplied templates come before server pages and
 * that paging stops after a short page. The second checks that destroy leaves nothing scheduled.
 */
package com.qihoo360.videosdk.exportui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.export.support.NewsExportArgsUtil;
import com.qihoo360.videosdk.ui.common.RefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class VideoEmbedListViewTest {

    private static VideoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = VideoServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Collects ids of MediaSource items only, so headers, footers and other row types in the
     * adapter don't count.
     */
    private static List<String> ids(RefreshListView list) {
        List<String> ids = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MediaSource) ids.add(((MediaSource) adapter.getItem(i)).id);
        }
        return ids;
    }

    /**
     * Polls up to 300 times, 20 ms apart, for about six seconds, and returns without failing; the
     * caller's assertion then reports a timeout.
     */
    private static void waitFor(RefreshListView list, int count) throws InterruptedException {
        for (int i = 0; i < 300 && ids(list).size() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsInitialTemplatesThenLoadsTheChannelPageByPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEmbedListView view = new VideoEmbedListView(activity);
        activity.setContentView(view);
        Bundle extra = new Bundle();
        extra.putInt(NewsExportArgsUtil.KEY_SCENE, 8001);
        extra.putInt(NewsExportArgsUtil.KEY_SUBSCENE, 30);
        extra.putString(NewsExportArgsUtil.KEY_CHANNEL, "video");
        extra.putString(NewsExportArgsUtil.KEY_INITIAL_TEMPLATE_LIST,
                "[{\"id\":\"h1\",\"type\":\"video\",\"title\":\"Host video\",\"info\":{\"totalTimeStr\":\"01:00\",\"playCnt\":\"5\"}}]");
        view.manualStart(extra);
        shadowOf(Looper.getMainLooper()).idle();

        RefreshListView list = (RefreshListView) view.getChildAt(0);
        // The initial template is the first item, shown before any network page arrives.
        assertEquals("h1", ids(list).get(0));
        boolean shown = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.news_title_21);
            shown |= title != null && "Host video".contentEquals(title.getText());
        }
        assertTrue(shown);

        waitFor(list, 6);
        // The server's first page adds five items, v7 down to v3, after the template.
        assertEquals("[h1, v7, v6, v5, v4, v3]", ids(list).toString());

        // scrolling near the end asks for the next page
        int total = list.getCount();
        // A first visible row of total - 5 with 3 rows visible puts the last visible row two from
        // the end.
        list.onScroll(list, total - 5, 3, total);
        waitFor(list, 8);
        // The second page holds only v2 and v1.
        assertEquals("[h1, v7, v6, v5, v4, v3, v2, v1]", ids(list).toString());
        assertEquals(0, list.getFooterViewsCount()); // the short page was the last
    }

    @Test
    public void destroyStopsTheTimer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEmbedListView view = new VideoEmbedListView(activity);
        activity.setContentView(view);
        Bundle extra = new Bundle();
        extra.putInt(NewsExportArgsUtil.KEY_SCENE, 8001);
        extra.putInt(NewsExportArgsUtil.KEY_SUBSCENE, 31);
        extra.putString(NewsExportArgsUtil.KEY_CHANNEL, "video");
        view.manualStart(extra);
        waitFor((RefreshListView) view.getChildAt(0), 5);
        view.callOnDestroy();
        // Two minutes of looper time would run any repeating timer; a next scheduled time of zero
        // means none is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
