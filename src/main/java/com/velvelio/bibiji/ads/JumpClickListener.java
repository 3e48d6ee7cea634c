package com.velvelio.bibiji.ads;

import android.view.View;

/**
 * The skip button: drops the timeout and leaves the splash.
 */
class JumpClickListener implements View.OnClickListener {
    private final SplashActivity activity;

    JumpClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dropping the timeout along with the jump keeps SplashTimeoutRunnable from leaving a
        // second time.
        activity.cancelTimeoutAndJump();
    }
}
