package com.velvelio.bibiji.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velvelio.utils.AppContext;

/**
 * The app's settings, kept in SharedPreferences. Getters without a Context read through AppContext.
 */
public class AppPreferences {
    /** Set by AlarmReceiver while the wakeup alarm's period is open. */
    public static boolean inWakeupPeriod = false;

    public static final String DEFAULT_COMMAND = "哔哔鸡";
    public static final String DEFAULT_RING = "主人，我在这儿";

    private static SharedPreferences prefs(Context context) {
        // All settings share one private file. The key names below are the stored format, so
        // renaming one drops saved values.
        return context.getSharedPreferences("bibiji_settings", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(AppContext.get());
    }

    /** Listening is on while a command is set. */
    public static boolean isEnabled(Context context) {
        // With no stored value the default counts as set. Only an explicitly stored empty command
        // turns listening off.
        return !TextUtils.isEmpty(prefs(context).getString("command", DEFAULT_COMMAND));
    }

    public static String getCommand() {
        return prefs().getString("command", DEFAULT_COMMAND);
    }

    public static String getStopWord() {
        // A missing stop word reads as the empty string.
        return prefs().getString("stop_word", "");
    }

    public static void setCommand(Context context, String command, String stopWord) {
        // apply() writes in the background, but the new values can be read back at once.
        prefs(context).edit().putString("command", command).putString("stop_word", stopWord).apply();
    }

    /** Editing of command and ring stays unlocked once the app has been shared. */
    public static boolean isCommandEditable(Context context) {
        // Reads the same "editable" key as isRingEditable, so one unlock covers both.
        return prefs(context).getBoolean("editable", false);
    }

    public static boolean isRingEditable(Context context) {
        return prefs(context).getBoolean("editable", false);
    }

    public static void setEditable(Context context, boolean editable) {
        prefs(context).edit().putBoolean("editable", editable).apply();
    }

    public static String getRingName() {
        return prefs().getString("ring_name", DEFAULT_RING);
    }

    public static String getRingPath() {
        // null means no file was ever picked.
        return prefs().getString("ring_path", null);
    }

    /** Stores the picked file as the custom ring and turns it on. */
    public static void setRing(String name, String path) {
        // Name, path and the custom flag go in one edit, so they are saved together.
        prefs().edit().putString("ring_name", name).putString("ring_path", path)
                .putBoolean("custom_ring", true).apply();
    }

    public static boolean isCustomRing() {
        return prefs().getBoolean("custom_ring", false);
    }

    public static void setCustomRing(boolean custom) {
        // Only the flag changes. The name and path stay, so turning it on again restores the same
        // file.
        prefs().edit().putBoolean("custom_ring", custom).apply();
    }

    /** True when the custom ring is chosen and a file was picked for it. */
    public static boolean hasCustomRing() {
        return isCustomRing() && getRingPath() != null;
    }

    public static boolean isNightMode(Context context) {
        return prefs(context).getBoolean("night_mode", false);
    }

    public static void setNightMode(Context context, boolean nightMode) {
        prefs(context).edit().putBoolean("night_mode", nightMode).apply();
    }

    public static boolean isSilentMode(Context context) {
        return prefs(context).getBoolean("silent_mode", false);
    }

    public static void setSilentMode(Context context, boolean silentMode) {
        prefs(context).edit().putBoolean("silent_mode", silentMode).apply();
    }

    /** Answer volume, 30..60. */
    public static int getVolume() {
        // 50 until the user moves the volume bar.
        return prefs().getInt("volume", 50);
    }

    public static void setVolume(int volume) {
        prefs().edit().putInt("volume", volume).apply();
    }

    public static boolean isSplashAdEnabled(Context context) {
        // On by default.
        return prefs(context).getBoolean("splash_ad", true);
    }
}
