/*
 * Robolectric tests for the comment pages and the comment bar against a local VideoServer, with
 * the SDK initialised only if it has no context yet. Comments are created over HTTP by post, pages
 * are opened from the intent that CommentInfoPage.launch records, and the input dialog is driven
 * through its edit field and send button. Loads run off the main thread, so await polls the main
 * looper for up to about three seconds before asserting. The tests cover paging with section
 * headers, replies, likes, input length rules, the retry row, pull to close, copying, favourites
 * and the bar's comment count.
 */
package com.qihoo360.videosdk.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.comment.CommentStore;
import com.qihoo360.videosdk.comment.FavouriteItem;
import com.qihoo360.videosdk.comment.InfoCommentItemView;
import com.qihoo360.videosdk.comment.InfoPageCommentBar;
import com.qihoo360.videosdk.comment.data.CommentItem;
import com.qihoo360.videosdk.comment.model.CommentResult;
import com.qihoo360.videosdk.export.FavouriteInterface;
import com.qihoo360.videosdk.storage.prefs.CommentPrefs;
import com.qihoo360.videosdk.video.net.HttpUtil;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class CommentInfoPageTest {
    private static VideoServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = VideoServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initSdk() {
        // init runs only when no context is set yet.
        if (VideoSDK.getContext() == null) {
            VideoSDK.init(RuntimeEnvironment.getApplication(), new Bundle());
        }
    }

    /**
     * Polls up to 300 times, 10 ms apart, running the main looper each time, then asserts the
     * condition so a timeout fails the test.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static CommentItem post(String url, String content, String parent) {
        return CommentResult.post(url, content, parent).comment;
    }

    /**
     * launch only records the intent; building the page from that intent takes it through the
     * normal create and start steps.
     */
    private CommentInfoPage open(int type, CommentItem comment, String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentInfoPage.launch(host, type, comment, url, "", false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CommentInfoPage.class, intent).setup().get();
    }

    private static void send(String text) {
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.comment_input_edit).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_input_send).performClick();
    }

    /**
     * Builds a fresh row with no convertView, so the test sees what a newly bound row shows.
     */
    private InfoCommentItemView row(CommentInfoPage page, int position) {
        return (InfoCommentItemView) page.adapter.getView(position, null, page.listView);
    }

    @Test
    public void listLoadsPageByPageWithHotCommentsFirst() throws Exception {
        Map<String, String> like = new HashMap<String, String>();
        for (int i = 1; i <= 12; i++) {
            like.put("id", post("list-video", "c" + i, null).id);
            // Only c11 gets a like, sent while its id is in the map, which makes it the single hot
            // comment.
            if (i == 11) {
                HttpUtil.post(HttpUtil.api("/comments/like"), like);
            }
        }
        final CommentInfoPage page = open(1, null, "list-video");
        // 13 items are the hot header, c11, the latest header and a first page of ten comments,
        // c12 down to c3.
        await(() -> page.adapter != null && page.adapter.getCount() >= 13);
        assertEquals("热门评论", page.adapter.getItem(0));
        assertEquals("c11", ((CommentItem) page.adapter.getItem(1)).content);
        assertEquals("最新评论", page.adapter.getItem(2));
        assertEquals("c12", ((CommentItem) page.adapter.getItem(3)).content);
        // the list asks for the next page when the footer comes near; it must be able to ask again
        page.listView.onScroll(page.listView, 5, 20, 27);
        // The second page adds c2 and c1, and defaultPage moves on to 3.
        await(() -> page.adapter.getCount() == 15);
        assertEquals("c1", ((CommentItem) page.adapter.getItem(14)).content);
        assertEquals(3, page.defaultPage);
    }

    @Test
    public void replyIsPostedAndShownWithItsPrefix() throws Exception {
        CommentItem parent = post("reply-video", "parent", null);
        final CommentInfoPage page = open(0, parent, "reply-video");
        // A reply page with no replies shows only the empty tip.
        await(() -> page.adapter.getCount() == 1 && page.adapter.getItem(0).equals(page.emptyTip));
        page.findViewById(R.id.commentlist_inputhinttext).performClick();
        send("第一条回复");
        await(() -> page.adapter.getCount() == 2);
        TextView content = row(page, 1).findViewById(R.id.citem_commentcontent);
        // The row puts a fixed prefix and the parent's user name before the reply text, and the
        // header's reply count, the stored count and the server total all become 1.
        assertEquals("回复" + parent.user.getName() + ":第一条回复", content.getText().toString());
        assertEquals(1, page.headerItemView.commentItem.replyCount);
        assertEquals(1, CommentPrefs.getReplyCount(parent.id));
        String body = HttpUtil.get(HttpUtil.api("/comments?url=reply-video&parent=" + parent.id), false);
        assertEquals(1, new JSONObject(body).getJSONObject("data").getInt("total"));
        // the header card's like and the bottom bar's like button are one like
        page.headerItemView.findViewById(R.id.citem_zannum).performClick();
        // A like on the header card selects the bottom bar's button; pressing that button again
        // keeps the count at 1 and shows the comment_zanguo toast.
        assertTrue(page.zanButton.isSelected());
        page.zanButton.performClick();
        assertEquals(1, page.headerItemView.commentItem.zanCount);
        assertEquals(page.getString(R.string.comment_zanguo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeCountsOnce() throws Exception {
        post("like-video", "like me", null);
        final CommentInfoPage page = open(1, null, "like-video");
        await(() -> page.adapter != null && page.adapter.getCount() == 2);
        InfoCommentItemView item = row(page, 1);
        TextView zan = item.findViewById(R.id.citem_zannum);
        zan.performClick();
        assertEquals("1", zan.getText().toString());
        assertTrue(zan.isSelected());
        // A second click leaves the count at 1 and shows the comment_zanguo toast instead of
        // liking again.
        zan.performClick();
        assertEquals("1", zan.getText().toString());
        assertEquals(page.getString(R.string.comment_zanguo), ShadowToast.getTextOfLatestToast());
        // Waits until the server also reports zanCount 1.
        await(() -> HttpUtil.get(HttpUtil.api("/comments?url=like-video"), false).contains("\"zanCount\":1"));
        // a new row for the same comment keeps the like, even when the server still says 0
        ((CommentItem) page.adapter.getItem(1)).zanCount = 0;
        TextView again = row(page, 1).findViewById(R.id.citem_zannum);
        assertTrue(again.isSelected());
        assertEquals("1", again.getText().toString());
    }

    @Test
    public void sendChecksTextBeforePosting() throws Exception {
        final CommentInfoPage page = open(1, null, "rules-video");
        await(() -> page.adapter != null && page.emptyTip.equals(page.adapter.getItem(0)));
        ((ViewGroup) page.adapter.getView(0, null, page.listView)).getChildAt(0).performClick();
        // Empty text is refused with tip_inputnone before any post.
        send("");
        assertEquals(page.getString(R.string.tip_inputnone), ShadowToast.getTextOfLatestToast());
        page.showCommentInput();
        // 201 characters are refused with tip_comment_maxlength, while 200 are posted below, so
        // 200 is the upper limit.
        send(new String(new char[201]).replace('\0', 'x'));
        assertEquals(page.getString(R.string.tip_comment_maxlength), ShadowToast.getTextOfLatestToast());
        page.showCommentInput();
        send(new String(new char[200]).replace('\0', 'x'));
        // The posted comment appears under the latest header, giving two items.
        await(() -> page.adapter.getCount() == 2);
        assertEquals("最新评论", page.adapter.getItem(0));
    }

    @Test
    public void failedLoadShowsRetryRow() throws Exception {
        // The server is down while the page loads, so the first load fails; finally restarts it
        // even if the wait fails, so later tests have a server.
        server.stop();
        final CommentInfoPage page;
        try {
            page = open(1, null, "retry-video");
            await(() -> page.adapter != null && page.netErrorTip.equals(page.adapter.getItem(0)));
        } finally {
            startServer();
        }
        post("retry-video", "back", null);
        // The retry control is the third child of the error row's first child; clicking it reloads
        // and finds the comment posted after the restart.
        ViewGroup error = (ViewGroup) page.adapter.getView(0, null, page.listView);
        ((ViewGroup) error.getChildAt(0)).getChildAt(2).performClick();
        await(() -> page.adapter.getCount() == 2);
        assertEquals("back", ((CommentItem) page.adapter.getItem(1)).content);
    }

    @Test
    public void pullClosesThePage() throws Exception {
        CommentInfoPage page = open(1, null, "pull-video");
        // A pull-to-refresh finishes the page rather than reloading it, once a second of looper
        // time has run.
        page.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void longPressCopiesTheComment() throws Exception {
        post("copy-video", "复制我", null);
        final CommentInfoPage page = open(1, null, "copy-video");
        await(() -> page.adapter != null && page.adapter.getCount() == 2);
        // The adapter position is shifted by the list's header views, because onItemLongClick
        // receives list positions.
        page.onItemLongClick(page.listView, null, 1 + page.listView.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.comment_action_copy).performClick();
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制我", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Each call builds a new host with its own bar, so a later bar for the same URL shows only
     * what was stored.
     */
    private InfoPageCommentBar bar(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.videosdk_activity_videoinfo);
        InfoPageCommentBar bar = host.findViewById(R.id.vinfo_commentbar);
        bar.bind(url, "v_detail", null);
        return bar;
    }

    @Test
    public void favouriteIsKeptAndToldToTheHost() throws Exception {
        final List<String> host = new ArrayList<String>();
        VideoSDK.setFavouriteInterface(new FavouriteInterface() {
            public void add(Bundle data) { host.add("add " + data.getString(KEY_URL)); }
            public void delete(Bundle data) { host.add("delete " + data.getString(KEY_URL)); }
        });
        InfoPageCommentBar bar = bar("fav-video");
        bar.bind("fav-video", "v_detail", new FavouriteItem("t", "fav-video"));
        bar.findViewById(R.id.cbar_likebtn).performClick();
        // A fresh bar for the same URL shows the favourite as selected, so the state is kept
        // beyond one bar; the host hears add, then delete.
        assertTrue(bar("fav-video").findViewById(R.id.cbar_likebtn).isSelected());
        bar.findViewById(R.id.cbar_likebtn).performClick();
        assertEquals(Arrays.asList("add fav-video", "delete fav-video"), host);
        assertFalse(bar("fav-video").findViewById(R.id.cbar_likebtn).isSelected());
    }

    @Test
    public void barCountNeverGoesDown() throws Exception {
        post("count-video", "one", null);
        InfoPageCommentBar bar = bar("count-video");
        CommentStore.save(bar.getContext(), "count-video", Arrays.asList(post("x", "a", null), post("x", "b", null)));
        bar.setCommentNum(5);
        // Syncing against the stored list of two keeps 5, the larger number.
        bar.syncCommentNum();
        // Loading from the server, which holds one comment for this URL, must not lower 5 either.
        bar.loadCommentCount();
        // A fixed sleep for the load's thread, then the looper delivers its result.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, bar.getCommentNum());
        bar.setCommentNum(0);
        // From 0, syncing raises the count to the two stored comments.
        bar.syncCommentNum();
        assertEquals(2, bar.getCommentNum());
    }
}
