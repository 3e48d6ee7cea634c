package com.velvelio.bibiji.data.service;

import android.content.Context;

/**
 * Sets up a secondary process and tells its callback.
 */
public class ServiceManager {
    /**
     * Eager singleton: getInstance() never returns null.
     */
    private static final ServiceManager INSTANCE = new ServiceManager();
    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DefaultServiceCallback callback) {
        // The callback runs at once, on the caller's thread.
        callback.onInit(context);
    }
}
