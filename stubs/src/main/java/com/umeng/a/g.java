// Stand-in for the Umeng analytics agent (obfuscated name of MobclickAgent): there is no analytics
// service here, so page and event calls are recorded in memory and logged, for a run to see them.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class g {
    /** Scenario types. */
    public enum a_2 { E_UM_NORMAL }

    /** Every recorded call, e.g. "event feed_back 1:a|b" or "pageStart setting". */
    public static final List<String> EVENTS = new ArrayList<String>();

    private static void record(String line) {
        EVENTS.add(line);
        Log.i("Umeng", line);
    }

    /** onPageStart */
    public static void a(String page) { record("pageStart " + page); }

    /** onPageEnd */
    public static void b(String page) { record("pageEnd " + page); }

    /** onResume */
    public static void b(Context context) { record("resume " + context.getClass().getSimpleName()); }

    /** onPause */
    public static void a(Context context) { record("pause " + context.getClass().getSimpleName()); }

    /** onEvent with a label */
    public static void a(Context context, String id, String label) { record("event " + id + " " + label); }

    /** onEvent */
    public static void c(Context context, String id) { record("event " + id); }

    /** setScenarioType */
    public static void a(Context context, a_2 type) { record("scenario " + type); }

    public static void b(boolean on) { record("config b " + on); }

    public static void d(boolean on) { record("config d " + on); }

    public static void e(boolean on) { record("config e " + on); }
}
