/*
 * Two-button dialog configured through its builder. build inflates the dialog_action layout,
 * copies the builder's values in, and wires both buttons to the dialog itself. A tap dismisses the
 * dialog first and then reports to the listener whether the positive button was pressed. build
 * does not show the dialog.
 */
package com.velvelio.bibiji.UI;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velvelio.bibiji.R;

/**
 * A dialog with a title, a message and a positive and a negative button, built by
 * ActionDialogBuilder. Either button closes it after telling the listener.
 */
public class ActionDialog extends Dialog implements View.OnClickListener {

    public interface ActionListener {
        void onAction(boolean positive);
    }

    /**
     * When null, a tap only dismisses the dialog.
     */
    private ActionListener listener;

    /**
     * Private, so dialogs come only from ActionDialogBuilder.build.
     */
    private ActionDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the listener runs after the dialog has been asked to close.
        dismiss();
        if (listener != null) {
            // Only the two buttons are wired to this listener, so any id other than
            // dialog_positive counts as negative.
            listener.onAction(v.getId() == R.id.dialog_positive);
        }
    }

    public static class ActionDialogBuilder {
        private final Activity activity;
        private CharSequence title;
        private CharSequence content;
        private String positiveText;
        private String negativeText;
        /**
         * Stays 0 unless setGravity is called, and is passed to the window as is.
         */
        private int gravity;
        /**
         * Defaults to false, so back presses and outside taps do not cancel the dialog unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;
        private ActionListener listener;

        public ActionDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ActionDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public ActionDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ActionDialogBuilder setListener(ActionListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ActionDialogBuilder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public ActionDialogBuilder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public ActionDialogBuilder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public ActionDialog build() {
            ActionDialog dialog = new ActionDialog(activity);
            // The window feature has to be requested before setContentView, or the dialog throws.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_action);
            dialog.getWindow().setGravity(gravity);
            dialog.setCancelable(cancelable);
            // The nested builder can assign the private field directly.
            dialog.listener = listener;
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
            TextView positive = (TextView) dialog.findViewById(R.id.dialog_positive);
            TextView negative = (TextView) dialog.findViewById(R.id.dialog_negative);
            positive.setText(positiveText);
            negative.setText(negativeText);
            // Both buttons share the dialog as their listener, and onClick tells them apart by id.
            positive.setOnClickListener(dialog);
            negative.setOnClickListener(dialog);
            return dialog;
        }
    }
}
