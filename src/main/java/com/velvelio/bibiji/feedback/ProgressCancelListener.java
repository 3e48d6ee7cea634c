package com.velvelio.bibiji.feedback;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog ends the pending submit, so feedback can be sent again.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final FeedbackFragment fragment;

    ProgressCancelListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the flag is cleared; nothing here stops work already started.
        fragment.submitting = false;
    }
}
