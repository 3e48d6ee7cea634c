package com.velvelio.bibiji.ads;

import android.view.View;

/**
 * A tap on the native ad image is reported to the ad.
 */
class SplashBackgroundListener implements View.OnClickListener {
    private final SplashActivity activity;

    SplashBackgroundListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // nativeAdData must be set before the image takes taps, or this throws.
        activity.nativeAdData.onClicked(v);
    }
}
