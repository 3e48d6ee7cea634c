/*
 * Drives the video detail activity under Robolectric against a VideoServer that is started once
 * before the first test and stopped after the last. Each test sets the shadow network type,
 * launches the page the way a host would, and then runs the main looper until background loads
 * land, either by polling with waitFor or by moving the clock with idleFor. The helpers read the
 * page's package-visible fields (pageInfo, videoPlayer, adapter, listView, commentBar) and call
 * VideoView listeners directly, because the shadow video never prepares or completes by itself.
 * Tests that post comments each use their own video ids.
 */
package com.qihoo360.videosdk.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.comment.CommentActionDialog;
import com.qihoo360.videosdk.comment.CommentStore;
import com.qihoo360.videosdk.comment.model.CommentItem;
import com.qihoo360.videosdk.data.model.template.RelateVideoData;
import com.qihoo360.videosdk.video.net.HttpUtil;
import com.qihoo360.videosdk.video.widget.ScreenVideoPlayer;
import com.qihoo360.videosdk.video.widget.VerticalProgressBar;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class NewsVideoPageTest {
    /**
     * Static because a single server instance serves every test in the class.
     */
    private static VideoServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the most recently built activity, so tests can deliver configuration changes and run
     * lifecycle steps on it.
     */
    private ActivityController<NewsVideoPage> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = VideoServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 300 times, and each round idles the main looper and then sleeps 20 ms, so the
     * wait lasts about six seconds. Idling runs results that background threads have posted, and
     * the sleep gives those threads time to progress. The last assert checks the condition once
     * more, so a timeout fails the test instead of passing silently.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * Advances the paused looper's clock, which runs delayed posts such as timeouts and hide
     * delays that fall inside the window.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Passing null clears the active network, which makes the page behave as offline. Any other
     * value installs a connected network of that type, and WIFI versus MOBILE decides whether
     * playback asks first.
     */
    private void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the page as a host does (startWithData → PageLauncher) and waits for the detail. */
    private NewsVideoPage open(String id, boolean waitDetail) throws Exception {
        // The id fills both the id field and the detail url, so the server looks up the same video
        // the assertions expect.
        NewsVideoPage.startWithData(app, "{\"id\":\"" + id + "\",\"type\":\"video\",\"title\":\"t\","
                + "\"url\":\"http://video.feed.example/detail?id=" + id + "\"}");
        // startWithData only records an intent on the shadow application; the activity is built
        // from that next started intent, and setup() takes it through create, start and resume.
        controller = Robolectric.buildActivity(NewsVideoPage.class, shadowOf(app).getNextStartedActivity()).setup();
        final NewsVideoPage page = controller.get();
        if (waitDetail) {
            // pageInfo stays null until the detail response has been parsed, so it marks the end
            // of loading.
            waitFor(() -> page.pageInfo != null);
        }
        return page;
    }

    private static VideoView video(NewsVideoPage page) {
        return (VideoView) page.videoPlayer.findViewById(R.id.vp_videov);
    }

    /**
     * Sets a 90000 ms duration and then fires the registered OnPreparedListener by hand. The 500
     * ms idle lets the UI updates posted on prepare run before the caller checks playback.
     */
    private static VideoView prepared(NewsVideoPage page) {
        VideoView video = video(page);
        shadowOf(video).setDuration(90000);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        idleFor(500);
        return video;
    }

    private static String text(NewsVideoPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void detailIsShownAndItsVideoPlays() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        final NewsVideoPage page = open("v1", true);
        // Expected texts come from the server's data for v1; the play count is shown already
        // formatted with its unit.
        assertEquals("清晨的湖面", text(page, R.id.vinfo_titlev));
        assertEquals("12.3万次播放", text(page, R.id.vinfo_playcount));
        assertEquals("湖边小记", text(page, R.id.vinfo_zmtname));
        assertEquals("标签：风景 自然 ", text(page, R.id.vinfo_tagv));
        // The publish-time row stays hidden until the title row is clicked, which expands it.
        assertEquals(View.GONE, page.findViewById(R.id.vinfo_ptimecontainer).getVisibility());
        page.findViewById(R.id.vinfo_titlecontainer).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.vinfo_ptimecontainer).getVisibility());
        assertEquals("http://media.video.example/v1.mp4", shadowOf(video(page)).getVideoURIString());
        // no comments yet: the empty label closes the list
        waitFor(() -> page.adapter.getCount() > 0 && page.adapter.getItemType(page.adapter.getCount() - 1) == 4);
    }

    @Test
    public void offlineShowsTheErrorViewAndRetryLoads() throws Exception {
        network(null);
        final NewsVideoPage page = open("v2", false);
        // Gives the page time to find there is no network and show its error view.
        idleFor(600);
        View error = page.findViewById(R.id.vinfo_neterror);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The network comes back before the retry click, so the reload can reach the server.
        network(ConnectivityManager.TYPE_WIFI);
        ((ViewGroup) ((ViewGroup) error).getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> page.pageInfo != null);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("街角的面包店", text(page, R.id.vinfo_titlev));
    }

    @Test
    public void pageWithoutAValidTemplateLaysOutWithoutAPlayer() {
        // The JSON is left unclosed, so no template is parsed. The page must still lay out its
        // list, only without creating a player.
        NewsVideoPage.startWithData(app, "{\"type\":\"video\"");
        controller = Robolectric.buildActivity(NewsVideoPage.class, shadowOf(app).getNextStartedActivity()).setup();
        idleFor(100);
        assertNull(controller.get().videoPlayer);
        assertTrue(controller.get().findViewById(R.id.vinfo_listview).getHeight() > 0);
    }

    @Test
    public void playPausesResumesAndSeeks() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        NewsVideoPage page = open("v1", true);
        VideoView video = prepared(page);
        ScreenVideoPlayer player = page.videoPlayer;
        // On WIFI the page plays as soon as the video is prepared.
        assertTrue(player.isPlaying());
        View play = player.findViewById(R.id.vp_playbtn);
        play.performClick();
        assertTrue(player.isPaused());
        assertFalse(video.isPlaying());
        play.performClick();
        assertTrue(video.isPlaying());
        // A user seek to 500 with the 90000 ms duration lands at 45000, which means progress is
        // counted in thousandths of the duration: 500 / 1000 × 90000.
        player.onProgressChanged(null, 500, true);
        assertEquals(45000, video.getCurrentPosition());
    }

    @Test
    public void fullscreenSwipeSeeksAndBackRotatesBack() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        NewsVideoPage page = open("v1", true);
        VideoView video = prepared(page);
        ScreenVideoPlayer player = page.videoPlayer;
        // The switch button only requests landscape. Robolectric does not rotate, so the test
        // delivers the configuration change itself.
        player.findViewById(R.id.vp_switchscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        Configuration land = new Configuration(page.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        idleFor(100);
        assertTrue(player.isLandscape());
        // The page's close button is hidden while the player is in landscape.
        assertEquals(View.GONE, page.findViewById(R.id.vinfo_closebtn).getVisibility());

        View surface = player.findViewById(R.id.vp_videoContainer);
        long t = SystemClock.uptimeMillis();
        // A horizontal swipe of 40 px per move at a fixed y is taken as a seek gesture. Its
        // progress overlay shows during the moves and hides on release, after the seek has been
        // applied.
        float[] xs = {20, 60, 100, 140};
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 100, 0));
        for (int i = 1; i < xs.length; i++) {
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, xs[i], 100, 0));
        }
        assertEquals(View.VISIBLE, player.findViewById(R.id.vp_touchprogresscontainer).getVisibility());
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[3], 100, 0));
        assertTrue(video.getCurrentPosition() > 0);
        assertEquals(View.GONE, player.findViewById(R.id.vp_touchprogresscontainer).getVisibility());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        t = SystemClock.uptimeMillis();
        // This swipe keeps x fixed and moves y up by 60 px per step, from 300 to 120, so it is
        // read as a volume gesture rather than a seek.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i < 4; i++) { // upward swipe raises the volume
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 300 - 60 * i, 0));
        }
        assertEquals(View.VISIBLE, player.findViewById(R.id.vp_volumecontainer).getVisibility());
        idleFor(100); // laid out: the bar fills from the bottom to its progress
        VerticalProgressBar bar = (VerticalProgressBar) player.findViewById(R.id.volume_progress);
        final Rect clip = new Rect();
        // Records the clip rectangle the bar sets while drawing, so the test can check which part
        // of the bar is filled.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipRect(Rect rect) {
                clip.set(rect);
                return super.clipRect(rect);
            }
        });
        int h = bar.getHeight();
        // The fill runs from h × (1 − progress/100) down to the bottom. For example, h = 200 and
        // progress = 25 give a top of 150, so the lowest quarter is filled.
        assertEquals(new Rect(0, (int) (h * (1 - bar.getProgress() / 100f)), bar.getWidth(), h), clip);
        assertTrue(bar.getProgress() > 0 && h > 0);
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 120, 0));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

        // In landscape, back is consumed and asks for portrait instead of closing the page.
        assertTrue(page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
    }

    @Test
    public void mobileDataAsksFirstAndContinuePlays() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        NewsVideoPage page = open("v2", true);
        // On mobile data a confirmation popup appears, and no URI is set until the user agrees.
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertNull(shadowOf(video(page)).getVideoURIString());
        // The popup's third child holds the buttons, and the first of them continues playback.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) tip.getContentView()).getChildAt(2);
        buttons.getChildAt(0).performClick();
        assertFalse(tip.isShowing());
        assertEquals("http://media.video.example/v2.mp4", shadowOf(video(page)).getVideoURIString());
    }

    @Test
    public void loadingTimeoutPausesAndAnErrorLeavesRetry() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        NewsVideoPage page = open("v1", true);
        ScreenVideoPlayer player = page.videoPlayer;
        // Loading stays visible because the video was never prepared. The 6100 ms idle passes the
        // loading timeout, after which the player pauses.
        assertEquals(View.VISIBLE, player.findViewById(R.id.vp_loading).getVisibility());
        idleFor(6100);
        assertTrue(player.isPaused());

        // The error callback is called directly. Afterwards the play button is offered and the
        // loading view is removed, and a click starts playback again.
        player.onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        idleFor(10);
        View play = player.findViewById(R.id.vp_playbtn);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.vp_loading).getVisibility());
        play.performClick();
        assertTrue(video(page).isPlaying());
    }

    @Test
    public void votesOncePerPage() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        NewsVideoPage page = open("v4", true);
        // The first zan selects the view and raises its count from 0 to 1. A second zan only shows
        // a toast, and cai is refused once zan has been given.
        page.zanView.performClick();
        assertTrue(page.zanView.isSelected());
        assertEquals("1", page.zanView.getText().toString());
        page.zanView.performClick();
        assertEquals("已赞过", ShadowToast.getTextOfLatestToast());
        page.caiView.performClick();
        assertFalse(page.caiView.isSelected());
        final CountDownLatch sent = new CountDownLatch(1); // after the page's own tasks
        // The serial executor runs tasks in submission order, so once this latch counts down, the
        // vote tasks the page queued earlier have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        Map<String, String> form = new HashMap<String, String>();
        form.put("id", "v4"); // the data file starts v4 at 0 zan, 0 cai
        form.put("type", "2");
        // The test casts one type 2 vote of its own. zan 1 and cai 1 therefore show that the page
        // sent exactly one zan and no cai.
        JSONObject counts = new JSONObject(HttpUtil.post(HttpUtil.api("/vote"), form)).getJSONObject("data");
        assertEquals(1, counts.getInt("zan"));
        assertEquals(1, counts.getInt("cai"));
    }

    @Test
    public void relatedShowFourThenEightAndATapPlaysItHere() throws Exception {
        // One comment is seeded before opening, so the comment section is not empty.
        comment("v5");
        network(ConnectivityManager.TYPE_WIFI);
        final NewsVideoPage page = open("v5", true);
        // Row types as used here: 2 is a related video, 3 is the "more" row after the first four,
        // 1 is a comment and 4 is the empty label.
        waitFor(() -> page.adapter.getCount() > 4 && page.adapter.getItemType(4) == 3 && comments(page) == 1);
        // ListView positions count header views, so adapter indexes are offset by the header
        // count.
        int headers = page.listView.getHeaderViewsCount();
        page.listView.performItemClick(null, 4 + headers, 0);
        // Tapping the "more" row expands the list to eight related videos, and the comments then
        // start at index 8.
        assertEquals(8, page.adapter.getCommentStart());
        for (int i = 0; i < 8; i++) {
            assertEquals(2, page.adapter.getItemType(i));
        }

        final RelateVideoData related = (RelateVideoData) page.adapter.getItem(6);
        ScreenVideoPlayer old = page.videoPlayer;
        // The related video gets one comment before the tap, so after the switch its list should
        // hold just that one.
        comment(related.id);
        page.listView.performItemClick(null, 6 + headers, 0);
        waitFor(() -> related.title.equals(page.pageInfo.title) && comments(page) == 1); // from its first page
        // Switching videos builds a new player rather than reusing the old one.
        assertNotSame(old, page.videoPlayer);
        assertEquals(related.title, text(page, R.id.vinfo_titlev));
        assertEquals("http://media.video.example/" + related.id + ".mp4", shadowOf(video(page)).getVideoURIString());
        // The stats endpoint records the related video's id as rid, which shows the tap was
        // reported.
        waitFor(() -> HttpUtil.get(HttpUtil.api("/stats"), false).contains("&rid=" + related.id));
    }

    @Test
    public void commentsLoadUnderRelatedAndPageAsTheListScrolls() throws Exception {
        // 25 comments load in pages of 10, so the comment count goes 10, 20, 25.
        for (int i = 0; i < 25; i++) {
            comment("v3");
        }
        network(ConnectivityManager.TYPE_WIFI);
        final NewsVideoPage page = open("v3", true);
        for (final int expected : new int[] {10, 20, 25}) {
            if (expected > 10) {
                // Jumping to the last row and then reporting an idle scroll state is what triggers
                // loading the next page.
                page.listView.setSelection(page.listView.getCount() - 1);
                idleFor(10);
                page.listView.onScrollStateChanged(page.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
            waitFor(() -> comments(page) == expected);
        }
        int first = page.adapter.getCommentStart();
        assertEquals(1, page.adapter.getItemType(first));
        int headers = page.listView.getHeaderViewsCount();
        page.listView.performItemClick(null, first + headers, 0);
        // Tapping a comment opens CommentInfoPage, and a long press opens the action dialog.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentInfoPage.class.getName(), next.getComponent().getClassName());
        page.listView.getOnItemLongClickListener().onItemLongClick(page.listView, null, first + headers, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentActionDialog);
    }

    @Test
    public void barPostsACommentThatThePageInserts() throws Exception {
        comment("g1"); // not among v5's related videos
        network(ConnectivityManager.TYPE_WIFI);
        final NewsVideoPage page = open("g1", true);
        waitFor(() -> page.commentBar.getCommentNum() == 1 && comments(page) == 1); // count from the server
        // Opens the input dialog, then types into it and sends through the dialog's own views.
        page.commentBar.onInputClicked();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.comment_input_edit).setText("好看");
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_input_send).performClick();
        waitFor(() -> comments(page) == 2);
        // The posted comment is inserted at getCommentStart, ahead of the seeded one.
        assertEquals("%E5%A5%BD%E7%9C%8B", ((CommentItem) page.adapter.getItem(page.adapter.getCommentStart())).content);
        // The bar's count goes from the server's 1 to 2 without a reload.
        assertEquals(2, page.commentBar.getCommentNum());
    }

    /** A related video starts from its beginning and keeps only its own new comments. */
    @Test
    public void relatedVideoStartsAfresh() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        NewsVideoPage.startWithData(app, "{\"id\":\"v6\",\"type\":\"video\",\"title\":\"t\","
                + "\"url\":\"http://video.feed.example/detail?id=v6\"}");
        // KEY_START_POSITION makes the first video resume at 30000 ms once prepared.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra(NewsVideoPage.KEY_START_POSITION, 30000);
        controller = Robolectric.buildActivity(NewsVideoPage.class, intent).setup();
        final NewsVideoPage page = controller.get();
        // Waits until the first row is a related video, which means the related list has loaded.
        waitFor(() -> page.adapter.getCount() > 0 && page.adapter.getItemType(0) == 2);
        assertEquals(30000, prepared(page).getCurrentPosition());
        send(page, "一");
        final RelateVideoData related = (RelateVideoData) page.adapter.getItem(0);
        page.listView.performItemClick(null, page.listView.getHeaderViewsCount(), 0);
        waitFor(() -> related.title.equals(page.pageInfo.title));
        // The related video starts at 0 and does not inherit the 30000 ms start position.
        assertEquals(0, prepared(page).getCurrentPosition());
        send(page, "二");
        String url = page.pageInfo.url;
        // The activity is destroyed before the store is read.
        controller.pause().stop().destroy();
        // The current url is the related video's, and only the comment sent after the switch
        // counts toward it.
        assertEquals(1, CommentStore.getCommentCount(url));
    }

    /**
     * Clears commentsChanged before sending and then waits for the page to set it, so each send is
     * awaited on its own.
     */
    private static void send(final NewsVideoPage page, String text) throws Exception {
        page.commentsChanged = false;
        page.commentBar.onInputClicked();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.comment_input_edit).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_input_send).performClick();
        waitFor(() -> page.commentsChanged);
    }

    /**
     * Posts straight to the server, keyed by the play URL for the id, without going through any
     * page.
     */
    private static void comment(String videoId) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("url", HttpUtil.api("/play?id=" + videoId));
        form.put("content", "c");
        HttpUtil.post(HttpUtil.api("/comments/post"), form);
    }

    /**
     * Counts only comment rows, which are type 1, and skips related, "more" and label rows.
     */
    private static int comments(NewsVideoPage page) {
        int n = 0;
        for (int i = 0; i < page.adapter.getCount(); i++) {
            n += page.adapter.getItemType(i) == 1 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void completionShowsReplayAndShareSendsTheLink() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        NewsVideoPage page = open("v1", true);
        VideoView video = prepared(page);
        // Completion is fired by hand, since the shadow video never finishes on its own.
        shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
        idleFor(10);
        ScreenVideoPlayer player = page.videoPlayer;
        assertTrue(player.isCompleted());
        assertEquals(View.VISIBLE, player.findViewById(R.id.vp_replaycontainer).getVisibility());

        player.findViewById(R.id.vp_reshare).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text must carry both the title and the video
        // link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("清晨的湖面") && text.contains("http://video.feed.example/v/v1"));

        // Replay restarts both the player state and the underlying VideoView.
        player.findViewById(R.id.vp_replay).performClick();
        assertTrue(player.isPlaying());
        assertTrue(video.isPlaying());
    }
}
