/*
 * Shows a launch screen that either forwards straight to the main screen or loads a splash ad into
 * a container, and from loadNativeAd on, a native ad whose image fills the background. One handler
 * runs a single 5000 ms timeout task, and most exit paths remove that task before calling
 * jumpToMain. The flags waitingForAd, jumpPending and paused tie leaving to the lifecycle: onPause
 * marks a jump as pending once the native-ad phase has begun, and onResume then leaves the splash.
 * Native ad results come back through the IFLYNativeListener methods, which either display the ad
 * or leave.
 */
package com.velvelio.bibiji.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.androidquery.AQuery;
import com.velvelio.bibiji.MainActivity;
import com.velvelio.bibiji.R;
import com.velvelio.bibiji.prefs.AppPreferences;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.qq.e.ads.splash.SplashAD;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;

public class SplashActivity extends Activity implements
        IFLYNativeListener {
    private static final String TAG = "SplashActivity";
    private ViewGroup splashContainer;
    private boolean jumpPending = false;

    private boolean paused = false;
    private boolean waitingForAd = true;
    private View jumpView;
    /**
     * Bound to the looper of the thread that constructs the activity; every post and removal of
     * the timeout goes through this one handler, so removeCallbacks can cancel what was posted.
     */
    final Handler handler = new Handler(Looper
            .myLooper());

    /**
     * One shared instance, because removeCallbacks matches by identity; posting a new instance
     * elsewhere would leave it uncancelled.
     */
    Runnable timeoutRunnable = new SplashTimeoutRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        // Must run before setContentView, since Android accepts window features only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // With splash ads off, none of the ad views or helpers below are set up, so jumpView,
        // splashContainer and adHelper stay null.
        if (!AppPreferences.isSplashAdEnabled(this)) {
            jumpToMain();
        } else {
            jumpView = findViewById(R.id.launcher_jump);
            // Kept hidden until loadNativeAd switches to the native ad.
            jumpView.setVisibility(View.GONE);
            jumpView.setOnClickListener(new JumpClickListener(this));
            adHelper = new AQuery(this);
            splashContainer = (ViewGroup) findViewById(R.id.splash_container);
            loadSplashAd();
        }
    }

    private void loadSplashAd() {
        // Creating the SplashAD starts the request into splashContainer; its callbacks go to a
        // SplashAdListener holding this activity.
        splashAd = new SplashAD(this, splashContainer,
                "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", new SplashAdListener(this));
        MobclickAgent.onEvent(this,
                "ad_show2", "load");
    }

    private SplashAD splashAd;


    final void jumpToMain() {
        // Reuses the launching intent and only retargets it, so extras and data that reached the
        // splash are passed on to MainActivity; finish takes the splash off the back stack.
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    // 创建原生广告位实例
    IFLYNativeAd nativeAd;

    /**
     * Switches to the native ad: shows the skip view, hides the splash container and clears
     * waitingForAd so a later onPause marks a jump as pending. loadAd(1) asks for one ad, with
     * results arriving in onADLoaded or onAdFailed; the 5000 ms timeout is armed only while not
     * paused.
     */
    public void loadNativeAd() {
        waitingForAd = false;
        jumpView.setVisibility(View.VISIBLE);
        splashContainer.setVisibility(View.GONE);
        nativeAd = new IFLYNativeAd(this,
                "YOUR_IFLYTEK_AD_UNIT_ID", SplashActivity.this);
        nativeAd.loadAd(1);
        if (!paused) {
            handler.postDelayed(timeoutRunnable, 5000);
        }
    }

    void cancelTimeoutAndJump() {
        handler.removeCallbacks(timeoutRunnable);
        jumpToMain();
    }

    // The first call only marks the jump as pending; the second one leaves the splash.
    final void jumpIfReady() {
        if (jumpPending) {
            handler.removeCallbacks(timeoutRunnable);
            jumpToMain();
        } else {
            jumpPending = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Before the native-ad phase this stores false; after it, true, so returning to the screen
        // leaves it. The timeout is removed so it cannot fire in the background.
        jumpPending = !waitingForAd;
        paused = true;
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (jumpPending) {
            cancelTimeoutAndJump();
        }
        // Set after the check, so with nothing pending a resume leaves jumpPending true and the
        // next jumpIfReady call leaves at once.
        jumpPending = true;
    }

    // Back and home keys are swallowed while the splash is shown.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    AQuery adHelper;
    NativeADDataRef nativeAdData;
    /**
     * Whether the last exposure report in showNativeAd succeeded.
     */
    boolean exposed;

    private void showNativeAd() {
        MobclickAgent.onEvent(this, "ad_show", "show");
        // AQuery loads the ad image into splash_bg with its memory cache off and its file cache
        // on.
        adHelper.id(R.id.splash_bg).image(
                nativeAdData.getImage(), false, true);
        adHelper.id(R.id.splash_bg).clicked(new SplashBackgroundListener(this));
        findViewById(R.id.splash_bg).setOnTouchListener(
                new SplashBackgroundTouchListener(this));
        // A successful exposure report restarts the timeout at a full 5000 ms from this moment; a
        // refused one leaves the splash immediately.
        if (nativeAdData.onExposured(findViewById(R.id.nativeADContainer))) {
            exposed = true;
            AdExposureState.setExposed(true);
            MobclickAgent.onEvent(this, "ad_show",
                    "exposure");
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 5000);
        } else {
            exposed = false;
            handler.removeCallbacks(timeoutRunnable);
            jumpToMain();
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {

        // A null or empty list counts as a failure; only the first ad is used.
        if (list != null && list.size() > 0) {
            nativeAdData = list.get(0);
            showNativeAd();
        } else {
            onNativeAdFailed();
        }
    }

    @Override
    public void onAdFailed(AdError error) {
        onNativeAdFailed();
    }

    private void onNativeAdFailed() {
        MobclickAgent.onEvent(this, "ad_show",
                "failed");
        handler.removeCallbacks(timeoutRunnable);
        jumpToMain();
        // Runs after jumpToMain, which is fine because finish does not stop the current method.
        AdExposureState.setExposed(false);
    }

}
