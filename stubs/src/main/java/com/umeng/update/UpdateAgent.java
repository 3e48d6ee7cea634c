// Stand-in for the app update service: there is no update server here, so a check answers
// "no update" (null), asynchronously on the main looper. setLatestVersion makes it offer one.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UpdateAgent {

    public interface UpdateListener {
        /** newVersion is null when there is no update. */
        void onUpdateResult(String newVersion);
    }

    private static String latestVersion;

    public static void setLatestVersion(String version) {
        latestVersion = version;
    }

    public static void check(Context context, final String currentVersion, final UpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean newer = latestVersion != null && !latestVersion.equals(currentVersion);
                listener.onUpdateResult(newer ? latestVersion : null);
            }
        });
    }
}
