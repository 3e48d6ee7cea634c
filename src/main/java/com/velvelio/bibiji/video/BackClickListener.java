package com.velvelio.bibiji.video;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen whose back button is tapped.
 */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() is the only action; the activity is held for the view's lifetime.
        activity.finish();
    }
}
