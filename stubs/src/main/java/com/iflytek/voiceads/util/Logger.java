// Stand-in for the iFlytek ad SDK's logger: writes to logcat.
package com.iflytek.voiceads.util;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
