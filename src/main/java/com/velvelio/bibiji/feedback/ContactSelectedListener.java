/*
 * Passes the spinner's selected position unchanged to the feedback page, so the email hint matches
 * the contact type; clearing the selection keeps the current hint.
 */
package com.velvelio.bibiji.feedback;

import android.view.View;
import android.widget.AdapterView;

/**
 * The contact hint follows the chosen contact type.
 */
class ContactSelectedListener implements AdapterView.OnItemSelectedListener {
    private final FeedbackFragment fragment;

    ContactSelectedListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.updateEmailHint(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
