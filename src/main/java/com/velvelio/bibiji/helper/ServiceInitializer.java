/*
 * Shares the app's text through the share chooser and, when the chooser's result comes back while
 * a share is pending, unlocks editing for good; init must run first so the text is loaded.
 */
package com.velvelio.bibiji.helper;

import android.app.Activity;
import android.content.Intent;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.prefs.AppPreferences;
import com.velvelio.utils.AppContext;

/**
 * The app's share, through Android's share chooser. A share that returns to the page that started
 * it unlocks command and ring editing for good.
 */
public class ServiceInitializer {
    static final int REQUEST_SHARE = 1001;
    private static String shareText;
    private static boolean sharing;

    public static void init() {
        shareText = AppContext.get().getString(R.string.share_text);
    }

    public static void start(Activity activity) {
        share(activity);
    }

    public static void share(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareText);
        // Set before the chooser starts, so only a result for a share started here counts.
        sharing = true;
        activity.startActivityForResult(Intent.createChooser(send, activity.getString(R.string.share_title)), REQUEST_SHARE);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are not checked, so any return for this request code while
        // pending unlocks; the flag is cleared first, so one share unlocks only once.
        if (requestCode == REQUEST_SHARE && sharing) {
            sharing = false;
            AppPreferences.setEditable(AppContext.get(), true);
        }
    }

    public static void release() {
        sharing = false;
    }
}
