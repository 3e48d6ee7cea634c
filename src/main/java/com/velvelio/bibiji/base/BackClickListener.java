package com.velvelio.bibiji.base;

import android.app.Activity;

/**
 * Closes the page when its back button is tapped, as the player's back button does.
 */
class BackClickListener extends com.velvelio.bibiji.video.BackClickListener {

    BackClickListener(Activity activity) {
        // All behaviour comes from the video package's listener, which calls finish() on tap.
        super(activity);
    }
}
