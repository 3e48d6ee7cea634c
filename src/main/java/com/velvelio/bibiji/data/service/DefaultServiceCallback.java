package com.velvelio.bibiji.data.service;

import android.content.Context;
import android.util.Log;

/**
 * Logs the start of a secondary process.
 */
public class DefaultServiceCallback {

    public void onInit(Context context) {
        // The package name is the same in every process of the app.
        Log.i("ServiceManager", "service process ready: " + context.getPackageName());
    }
}
