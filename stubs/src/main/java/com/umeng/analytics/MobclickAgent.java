// Stand-in for the Umeng analytics agent: events go to the same recorder as com.umeng.a.g.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String id, String label) {
        com.umeng.a.g.a(context, id, label);
    }
}
