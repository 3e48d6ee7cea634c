package com.velvelio.bibiji.ads;

import com.qq.e.ads.splash.SplashADListener;

/**
 * Splash ad results: a dismissed ad leaves when ready; no ad falls back to the native ad.
 */
class SplashAdListener implements SplashADListener {
    private final SplashActivity activity;

    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onADDismissed() {
        // Leaving depends on the splash being ready, not only on the ad closing.
        activity.jumpIfReady();
    }

    @Override
    public void onNoAD(int errorCode) {
        // With no splash ad, the native ad is tried instead of leaving. errorCode is not used.
        activity.loadNativeAd();
    }
}
