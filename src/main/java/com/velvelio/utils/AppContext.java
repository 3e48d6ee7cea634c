package com.velvelio.utils;

import android.content.Context;

/**
 * Holds the application context for code that runs without one at hand.
 */
public class AppContext {
    private static Context context;

    public static void attach(Context base) {
        context = base;
    }

    /**
     * Null until attach is called, so callers must run after it.
     */
    public static Context get() {
        return context;
    }
}
