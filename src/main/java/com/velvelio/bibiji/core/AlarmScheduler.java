package com.velvelio.bibiji.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velvelio.bibiji.prefs.AppPreferences;

/**
 * Keeps the command-listening state: the command and stop word that apply() set, and whether
 * listening runs (between the wakeup alarm's start and end).
 */
public class AlarmScheduler {
    private static final String TAG = "AlarmScheduler";
    private static String command;
    private static String stopWord;
    private static boolean listening;

    public static void init(Context context) {
        command = AppPreferences.getCommand();
        stopWord = AppPreferences.getStopWord();
        // Listening stays off until start() runs, even with a command saved.
        listening = false;
    }

    public static void start(Context context) {
        listening = true;
        // Logs the command in effect now; apply() may change it while listening runs.
        Log.i(TAG, "listening for \"" + command + "\", stop word \"" + stopWord + "\"");
    }

    public static void stop(Context context) {
        listening = false;
        Log.i(TAG, "listening stopped");
    }

    public static boolean isListening() {
        return listening;
    }

    /**
     * Stores the command and stop word; a running listener takes them at once.
     */
    public static void apply(Activity activity, String cmd, String stop) {
        // The fields change at once. SharedPreferences.apply() writes the stored copy in the
        // background.
        AppPreferences.setCommand(activity, cmd, stop);
        command = cmd;
        stopWord = stop;
    }
}
