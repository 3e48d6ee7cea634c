/*
 * Tests InViewNewsControl's broadcast protocol on Robolectric. showNews sends a request broadcast
 * carrying the task id and the JSON; replies come back as broadcasts whose action suffix names the
 * event and whose id extra names the task. reply sends with the SDK's permission string and runs
 * the main looper, so receivers handle the reply before the next line.
 */
package com.qihoo360.videosdk.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qihoo360.videosdk.VideoSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InViewNewsControlTest {

    static class Recorder implements InViewNewsControl.Callback {
        final List<String> calls = new ArrayList<String>();
        public void onShow(long taskId, boolean isModal) { calls.add("show " + taskId + " " + isModal); }
        public void onOk(long taskId) { calls.add("ok " + taskId); }
        public void onCancel(long taskId) { calls.add("cancel " + taskId); }
    }

    private void reply(String action, long taskId) {
        Intent intent = new Intent("ACTION_QIHOO_NEWSDK_SHOW_NEWS_IN_VIEW_" + action).putExtra("KEY_NEWS_ID", taskId)
                .putExtra("KEY_NEWS_RET", true);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent, VideoSDK.getPkgName() + VideoSDK.BROADCAST_PERMESSION_POSTFIX);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void repliesReachTheCallbackOfTheirTask() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        InViewNewsControl.showNews(7, "[\"news\"]", first);
        InViewNewsControl.showNews(8, "[]", second);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // After two showNews calls, the first request is the second-last recorded broadcast.
        Intent request = sent.get(sent.size() - 2);
        assertEquals("ACTION_QIHOO_NEWSDK_SHOW_NEWS_IN_VIEW", request.getAction());
        assertEquals(7, request.getLongExtra("KEY_NEWS_ID", 0));
        assertEquals("[\"news\"]", request.getStringExtra("KEY_NEWS_JSON_STR"));

        reply("SHOW", 8);
        reply("OK", 8);
        reply("CANCEL", 7);
        // Task 9 was never opened, so its reply reaches no recorder; every other reply goes only
        // to its own task's callback.
        reply("OK", 9);
        assertEquals("[show 8 true, ok 8]", second.calls.toString());
        assertEquals("[cancel 7]", first.calls.toString());
    }

    @Test
    public void anEndedTaskLetsGoOfItsCallback() throws Exception {
        Recorder done = new Recorder();
        WeakReference<Recorder> ref = new WeakReference<Recorder>(done);
        InViewNewsControl.showNews(10, "[]", done);
        reply("OK", 10);
        assertEquals("[ok 10]", done.calls.toString());
        // Dropping the only strong reference and forcing GC up to 50 times shows the control no
        // longer holds the callback once OK has ended the task.
        done = null;
        for (int i = 0; i < 50 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(ref.get());
    }
}
