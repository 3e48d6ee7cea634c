/*
 * Pluggable storage for named preference files, with a get and set pair per type plus key removal
 * and key listing. In every typed method the default or new value comes before the key; for
 * example, getInt(ctx, name, 0, key) passes 0 as the default.
 */
package com.qihoo360.videosdk.export;

import android.content.Context;

public interface PrefInterface {
    String getString(Context ctx, String sharedPreferencesName, String defValue, String key);

    void setString(Context ctx, String sharedPreferencesName, String value, String key);

    int getInt(Context ctx, String sharedPreferencesName, int defValue, String key);

    void setInt(Context ctx, String sharedPreferencesName, int value, String key);

    boolean getBoolean(Context ctx, String sharedPreferencesName, boolean defValue, String key);

    void setBoolean(Context ctx, String sharedPreferencesName, boolean value, String key);

    float getFloat(Context ctx, String sharedPreferencesName, float defValue, String key);

    void setFloat(Context ctx, String sharedPreferencesName, float value, String key);

    long getLong(Context ctx, String sharedPreferencesName, long defValue, String key);

    void setLong(Context ctx, String sharedPreferencesName, long value, String key);

    void removeKey(Context ctx, String sharedPreferencesName, String key);

    /**
     * Lists the keys held in the named preference file.
     */
    String[] getKeys(Context ctx, String sharedPreferencesName);
}
