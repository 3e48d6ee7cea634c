package com.velvelio.bibiji.video;

import android.view.View;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;

/**
 * Shows the player's banner ad once it has arrived, and hides the banner when there is none.
 */
public class BannerAdListener implements IFLYAdListener {
    private final VideoPlayerActivity activity;

    public BannerAdListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReceive() {
        // bannerAd must be set before loading starts, since both callbacks read it.
        activity.bannerAd.showAd();
    }

    @Override
    public void onAdFailed(AdError error) {
        // GONE removes the banner from the layout, so it takes no space.
        activity.bannerAd.setVisibility(View.GONE);
    }
}
