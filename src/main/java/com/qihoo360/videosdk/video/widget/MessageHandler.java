/*
 * Handler on the main looper that forwards each message to one callback.
 */
package com.qihoo360.videosdk.video.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that hands every message to its callback.
 */
public class MessageHandler extends Handler {

    private final HandleMsgCallback callback;

    public MessageHandler(HandleMsgCallback callback) {
        // Bound to the main looper whatever thread creates it, so handleMsg always runs on the
        // main thread.
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMsg(msg);
    }

    public interface HandleMsgCallback {
        void handleMsg(Message msg);
    }
}
