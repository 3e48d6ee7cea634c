/*
 * Dialog answer for the ring page: a positive answer opens the ring list, and a negative one does
 * nothing.
 */
package com.velvelio.bibiji.ring;

import com.velvelio.bibiji.UI.ActionDialog;

/**
 * Confirming the dialog opens the ring list.
 */
class RingDialogListener implements ActionDialog.ActionListener {
    private final ModifyRingFragment fragment;

    RingDialogListener(ModifyRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(boolean positive) {
        if (positive) {
            fragment.openSelectRing();
        }
    }
}
