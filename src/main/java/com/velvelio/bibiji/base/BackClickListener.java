package com.velvelio.bibiji.base;

import android.app.Activity;
import android.view.View;

/**
 * Closes the page when its back button is tapped.
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
