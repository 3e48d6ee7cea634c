/*
 * Links showNews requests to callbacks through broadcasts guarded by a permission built from the
 * package name. showNews keeps the callback under its taskId and broadcasts the news JSON. Replies
 * with SHOW, OK or CANCEL actions reach the receiver registered by init, and dispatchIntent finds
 * the callback by the KEY_NEWS_ID extra. SHOW leaves the callback stored, so repeated SHOW replies
 * each reach it, but after OK or CANCEL later replies find nothing. init must have run for replies
 * to arrive, and uninit unregisters.
 */
package com.qihoo360.videosdk.export;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.qihoo360.videosdk.VideoSDK;

import java.util.HashMap;
import java.util.Map;

public class InViewNewsControl {

    private final static String logTag = "InViewNewsControl";
    /**
     * Read once, when the class loads.
     */
    private final static boolean debug = VideoSDK.isDebug();

    /**
     * onShow gets the KEY_NEWS_RET extra as isModal, or false when that extra is absent.
     */
    public static interface Callback {
        void onShow(long taskId, boolean isModal);

        void onOk(long taskId);

        void onCancel(long taskId);
    }

    /**
     * Keyed by taskId; a second showNews with the same id replaces the earlier callback.
     */
    private static final Map<Long, Callback> callbacks = new HashMap<Long, Callback>();

    private static final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            dispatchIntent(intent);
        }

    };

    /**
     * Registration errors are swallowed, which leaves the receiver unregistered.
     */
    public static void init(Context ctx) {
        try {
            IntentFilter f = new IntentFilter();
            f.addAction("ACTION_QIHOO_NEWSDK_SHOW_NEWS_IN_VIEW_SHOW");
            f.addAction("ACTION_QIHOO_NEWSDK_SHOW_NEWS_IN_VIEW_OK");
            f.addAction("ACTION_QIHOO_NEWSDK_SHOW_NEWS_IN_VIEW_CANCEL");

            // Only senders holding this package-scoped permission can deliver broadcasts to the
            // receiver.
            // From Android 13 a receiver for other apps' broadcasts must be registered as exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ctx.registerReceiver(receiver, f, VideoSDK.getPkgName() + VideoSDK.BROADCAST_PERMESSION_POSTFIX, null, Context.RECEIVER_EXPORTED);
            } else {
                ctx.registerReceiver(receiver, f, VideoSDK.getPkgName() + VideoSDK.BROADCAST_PERMESSION_POSTFIX, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unregistering a receiver that was never registered throws, and that exception is caught and
     * ignored.
     */
    public static void uninit(Context ctx) {
        try {
            ctx.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * 显示新闻资讯
     * 
     * @param taskId
     * @param newsJson
     * @param callback
     */
    public static void showNews(long taskId, String newsJson, Callback callback) {
        if (debug) {
            Log.d(logTag, "InViewNewsControl#showNews taskId:" + taskId);
        }

        // Stored before the broadcast so that a reply can find it; it stays stored even when no
        // context is available to send.
        callbacks.put(taskId, callback);

        Intent intent = new Intent("ACTION_QIHOO_NEWSDK_SHOW_NEWS_IN_VIEW");
        Bundle b = new Bundle();
        b.putLong("KEY_NEWS_ID", taskId);
        b.putString("KEY_NEWS_JSON_STR", newsJson);

        intent.putExtras(b);

        Context ctx = VideoSDK.getContext();
        
        if(ctx != null) {
            ctx.sendBroadcast(intent, VideoSDK.getPkgName() + VideoSDK.BROADCAST_PERMESSION_POSTFIX);
        }
    }

    /**
     * An unknown action leaves flag 0 and taskId 0, so one lookup is done but no callback method
     * runs.
     */
    static final void dispatchIntent(Intent intent) {
        long taskId = 0;
        boolean newsReturn = false;
        Bundle b = intent.getExtras();
        int flag = 0;

        if (intent.getAction().equals("ACTION_QIHOO_NEWSDK_SHOW_NEWS_IN_VIEW_SHOW")) {
            flag = 1;
            taskId = b.getLong("KEY_NEWS_ID", 0);
            newsReturn = b.getBoolean("KEY_NEWS_RET", false);
        } else if (intent.getAction().equals("ACTION_QIHOO_NEWSDK_SHOW_NEWS_IN_VIEW_OK")) {
            flag = 2;
            taskId = b.getLong("KEY_NEWS_ID", 0);
        } else if (intent.getAction().equals("ACTION_QIHOO_NEWSDK_SHOW_NEWS_IN_VIEW_CANCEL")) {
            flag = 3;
            taskId = b.getLong("KEY_NEWS_ID", 0);
        }

        // OK and CANCEL end the task, so its callback is dropped.
        Callback callback = flag > 1 ? callbacks.remove(taskId) : callbacks.get(taskId);
        if (callback != null) {
            if (flag == 1) {
                callback.onShow(taskId, newsReturn);
            } else if (flag == 2) {
                callback.onOk(taskId);
            } else if (flag == 3) {
                callback.onCancel(taskId);
            }
        }
    }

}
