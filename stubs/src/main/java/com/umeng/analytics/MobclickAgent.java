// Stand-in for the Umeng analytics agent: there is no analytics service here, so page and event calls
// are recorded in memory and logged, for a run to see them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    /** Every recorded call, e.g. "event feed_back 1:a|b" or "pageStart setting". */
    public static final List<String> EVENTS = new ArrayList<String>();

    private static void record(String line) {
        EVENTS.add(line);
        Log.i("Umeng", line);
    }

    public static void onPageStart(String page) { record("pageStart " + page); }

    public static void onPageEnd(String page) { record("pageEnd " + page); }

    public static void onResume(Context context) { record("resume " + context.getClass().getSimpleName()); }

    public static void onPause(Context context) { record("pause " + context.getClass().getSimpleName()); }

    public static void onEvent(Context context, String id, String label) { record("event " + id + " " + label); }

    public static void onEvent(Context context, String id) { record("event " + id); }

    public static void setScenarioType(Context context, EScenarioType type) { record("scenario " + type); }

    public static void setCatchUncaughtExceptions(boolean on) { record("catchUncaughtExceptions " + on); }

    public static void openActivityDurationTrack(boolean on) { record("activityDurationTrack " + on); }

    public static void setDebugMode(boolean on) { record("debugMode " + on); }
}
