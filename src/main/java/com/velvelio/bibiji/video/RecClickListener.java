/*
 * Click handler that casts the clicked view to ImageView and passes it, with the player activity,
 * to AdLauncher.showPopAd, so attaching it to any other kind of view throws ClassCastException.
 */
package com.velvelio.bibiji.video;

import android.view.View;
import android.widget.ImageView;

import com.velvelio.bibiji.ads.AdLauncher;

/**
 * The recommend button pops an ad at the button.
 */
public class RecClickListener implements View.OnClickListener {
    private final VideoPlayerActivity activity;

    public RecClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdLauncher.showPopAd(activity, (ImageView) v);
    }
}
