/*
 * Dialog answer for the command page: only a positive answer applies the command, and a negative
 * one leaves it unchanged.
 */
package com.velvelio.bibiji.cmd;

import com.velvelio.bibiji.UI.ActionDialog;

/**
 * Confirming the dialog saves the command.
 */
class CmdDialogListener implements ActionDialog.ActionListener {
    private final ModifyCmdFragment fragment;

    CmdDialogListener(ModifyCmdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(boolean positive) {
        if (positive) {
            fragment.applyCommand();
        }
    }
}
