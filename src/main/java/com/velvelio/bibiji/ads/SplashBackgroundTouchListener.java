/*
 * Records where a finger went down and where it came up on the native ad image as ad parameters,
 * in whole pixels relative to the view.
 */
package com.velvelio.bibiji.ads;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the touch positions on the native ad image to the ad, which reports them with the click.
 */
class SplashBackgroundTouchListener implements View.OnTouchListener {
    private final SplashActivity activity;

    SplashBackgroundTouchListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.nativeAd.setParameter("click_pos_dx", String.valueOf((int) event.getX()));
            activity.nativeAd.setParameter("click_pos_dy", String.valueOf((int) event.getY()));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.nativeAd.setParameter("click_pos_ux", String.valueOf((int) event.getX()));
            activity.nativeAd.setParameter("click_pos_uy", String.valueOf((int) event.getY()));
        }
        // Returning false leaves the event unconsumed, so the view still sees the tap and its
        // click listener can report the click with these positions.
        return false;
    }
}
