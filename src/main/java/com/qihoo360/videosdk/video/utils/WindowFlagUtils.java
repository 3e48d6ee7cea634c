/*
 * Toggles FLAG_FULLSCREEN on an activity's window, and cancels AsyncTasks that have not finished.
 * cancelTask is the one-task form of cancelTasks.
 */
package com.qihoo360.videosdk.video.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.WindowManager;

/**
 * Full-screen window flags for the player, and cancelling of the requests a view still runs.
 */
public class WindowFlagUtils {

    public static void enterFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void exitFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void cancelTask(boolean mayInterrupt, AsyncTask task) {
        cancelTasks(mayInterrupt, task);
    }

    public static void cancelTasks(boolean mayInterrupt, AsyncTask... tasks) {
        for (AsyncTask task : tasks) {
            // Null entries and finished tasks are skipped. mayInterrupt goes straight to
            // AsyncTask.cancel, where true may interrupt the worker thread.
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(mayInterrupt);
            }
        }
    }
}
