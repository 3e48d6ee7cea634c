package com.qihoo360.videosdk.view.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.videosdk.page.CommentInfoPage;
import com.qihoo360.videosdk.page.NewsVideoPage;

/**
 * Starts a page with the bundle as its flat extras: the comment page for comment_info_page_*
 * bundles, else the video detail page.
 */
public class PageLauncher {

    public static void start(Context context, Bundle bundle) {
        // Only the key's presence decides the page, whatever its value.
        Class<?> page = bundle.containsKey("comment_info_page_loadtype") ? CommentInfoPage.class : NewsVideoPage.class;
        Intent intent = new Intent(context, page);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to start into, so it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
