/*
 * Turns a ShareData into a plain-text share and hands it to the system share chooser. A helper is
 * made through open or create, and share is then called on it. The context given at creation
 * starts the chooser, so sharing needs no view of its own.
 */
package com.qihoo360.videosdk.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;


/**
 * Shares a video through Android's share chooser.
 */
public class ShareHelper {

    private final Context context;

    private ShareHelper(Context context) {
        this.context = context;
    }

    public static ShareHelper open(Context context, View anchor, boolean fullScreen) {
        return new ShareHelper(context);
    }

    public static ShareHelper create(Context context, View anchor, boolean fullScreen) {
        return open(context, anchor, fullScreen);
    }

    public void share(ShareData data) {
        // The link falls back from link to shareUrl to url, and each is taken only when non-empty;
        // url is used as it is, even when null.
        String link = !TextUtils.isEmpty(data.link) ? data.link : !TextUtils.isEmpty(data.shareUrl) ? data.shareUrl : data.url;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, data.title);
        send.putExtra(Intent.EXTRA_TEXT, (data.title != null ? data.title + " " : "") + (link != null ? link : ""));
        Intent chooser = Intent.createChooser(send, data.title);
        // The new-task flag lets the chooser start from a context that is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
