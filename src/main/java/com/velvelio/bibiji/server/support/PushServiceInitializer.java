package com.velvelio.bibiji.server.support;

import android.app.Application;

import com.umeng.message.PushAgent;

/**
 * Turns on the push service for the app.
 */
public class PushServiceInitializer {

    public static void init(Application application) {
        // Takes the Application, which exists before any screen.
        PushAgent.getInstance(application).enable();
    }
}
