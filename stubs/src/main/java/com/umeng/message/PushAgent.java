// Stand-in for the Umeng push agent: there is no push service here; enabling and app starts are only logged.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable() {
        Log.i("UmengPush", "push enabled for " + context.getPackageName());
    }

    public void onAppStart() {
        Log.i("UmengPush", "app start " + context.getPackageName());
    }
}
