package com.velvelio.bibiji.ads;

/**
 * Leaves the splash when the ad did not finish in time.
 */
class SplashTimeoutRunnable implements Runnable {
    private final SplashActivity activity;

    SplashTimeoutRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Leaves without any check; the skip button drops this runnable first.
        activity.jumpToMain();
    }
}
