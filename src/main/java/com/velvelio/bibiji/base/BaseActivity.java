/*
 * Base for the app's activities. On create it makes the status bar translucent on KitKat and later
 * and reports the app start to the push agent. onResume and onPause report the session to the
 * analytics agent, and they report page names too unless a subclass opts out through
 * shouldSkipPageTracking.
 */
package com.velvelio.bibiji.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar();
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shouldSkipPageTracking()) {
            MobclickAgent.onPageStart(getPageName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // The page end is reported before the session pause and super.onPause, the reverse of the
        // order used in onResume.
        if (!shouldSkipPageTracking()) {
            MobclickAgent.onPageEnd(getPageName());
        }
        MobclickAgent.onPause(this);
        super.onPause();
    }

    protected abstract boolean shouldSkipPageTracking();

    protected abstract String getPageName();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException ex) {
            finish();
        }
    }
}
