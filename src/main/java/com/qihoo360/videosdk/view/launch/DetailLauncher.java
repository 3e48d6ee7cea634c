/*
 * Packs a row's template, its page scene and a start position into a bundle and hands it to
 * PageLauncher. PageLauncher opens the video detail page, because the bundle carries no
 * comment-page key.
 */
package com.qihoo360.videosdk.view.launch;

import android.content.Context;
import android.os.Bundle;

import com.qihoo360.videosdk.data.model.template.NewsTemplate;
import com.qihoo360.videosdk.export.support.NewsExportArgsUtil;
import com.qihoo360.videosdk.page.NewsVideoPage;

/**
 * Opens a list row's video on the detail page, from position ms.
 */
public class DetailLauncher {

    public static void launch(Context context, NewsTemplate template, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(NewsExportArgsUtil.KEY_INITIAL_TEMPLATE, template);
        bundle.putInt(NewsExportArgsUtil.KEY_SCENE, template.pageScene);
        bundle.putInt(NewsExportArgsUtil.KEY_SUBSCENE, template.pageSubscene);
        // For example, 15000 starts playback 15 seconds in.
        bundle.putInt(NewsVideoPage.KEY_START_POSITION, position);
        PageLauncher.start(context, bundle);
    }
}
