/*
 * Collects a feedback text capped at 140 characters plus an optional contact and contact type, and
 * reports them as one analytics event. Spinner selections drive the contact hint through
 * updateEmailHint. OK runs submitFeedback, which rejects blank text, blocks re-entry with the
 * submitting flag and shows a progress dialog; sendReport then builds a "type:contact|content"
 * string and logs it in the same call. On success the feedback field is cleared and the progress
 * dialog closed; any exception takes the failure toast path instead. Cancel clears both inputs and
 * recomputes the hint.
 */
package com.velvelio.bibiji.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.base.BaseFragment;
import com.velvelio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {
    private EditText feedbackInput;
    private EditText emailInput;
    private Spinner contactSpinner;
    private String selectedContact;
    /**
     * Captured in onCreateView; every method that reads resources or shows a toast through it must
     * run after that point.
     */
    private Activity hostActivity;
    private String []  contactTypes;
    private ProgressDialog progressDialog;
    /**
     * Re-entry guard for submitFeedback; set before sending and cleared on both the success and
     * failure paths of sendReport.
     */
    boolean submitting = false;

    @Override
    protected String getPageName() {
        return "page_feedback";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.page_feedback, container, false);
        // Stored before bindViews because bindContactSpinner reads the contact array through it.
        hostActivity = getActivity();
        bindViews(root);
        return root;
    }

    private void bindViews(View container) {
        bindFeedbackInput(container);
        bindContactSpinner(container);
        bindButtons(container);
    }

    private void bindFeedbackInput(View container) {
        feedbackInput = (EditText) container.findViewById(R.id.feedback);
        InputFilter[] filters = new InputFilter[1];
        // LengthFilter truncates input past 140 characters, including pasted text, instead of
        // rejecting it.
        filters[0] = new InputFilter.LengthFilter(140);
        feedbackInput.setFilters(filters);
    }

    private void bindContactSpinner(View container) {
        contactSpinner = (Spinner) container.findViewById(R.id.spinner_contact);
        // The spinner and contactTypes both come from R.array.contacts_type, so spinner positions
        // index contactTypes directly.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.contacts_type, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_layout);
        contactSpinner.setAdapter(adapter);
        emailInput = (EditText) container.findViewById(R.id.email);
        feedbackInput = (EditText) container.findViewById(R.id.feedback);
        contactTypes = hostActivity.getResources().getStringArray(R.array.contacts_type);
        // Defaults to the first entry, which requires the array to contain at least one item.
        selectedContact = contactTypes[0];


        // This separate view opens the spinner through performClick in onClick.
        container.findViewById(R.id.spinner_dropback).setOnClickListener(this);

        contactSpinner.setOnItemSelectedListener(new ContactSelectedListener(this));
    }

    private void bindButtons(View container) {
        Button btnCancel = (Button) container.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) container.findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    /**
     * Returns silently before the views and array exist, or when index is past the end; the index
     * must also be non-negative, since only the upper bound is checked.
     */
    void updateEmailHint(int index) {
        if (emailInput == null || contactTypes == null || contactTypes.length <= index) {
            return;
        }
        String emailStr = hostActivity.getString(R.string.feedback_contact_email);
        String telphoneStr = hostActivity.getString(R.string.feedback_contact_numb);
        String otherStr = hostActivity.getString(R.string.feedback_other_string);
        String contactStr = hostActivity.getString(R.string.feedback_contact_string);


        selectedContact = contactTypes[index];
        // The hint is formatted from the chosen label and a second value: the "other" entry pairs
        // with contactStr, the email entry with "", and any other entry with the phone-number
        // string.
        if (otherStr.equals(selectedContact)) {
            emailInput.setHint(String.format(hostActivity.getString(R.string.feedback_contact_hint), selectedContact, contactStr));
        } else {
            emailInput.setHint(String.format(hostActivity.getString(R.string.feedback_contact_hint), selectedContact,
                            emailStr.equals(selectedContact) ? "" : telphoneStr));
        }
    }

    private void submitFeedback() {
        String feed = feedbackInput.getText().toString().trim();
        // The text is trimmed first, so whitespace-only feedback is rejected with the empty toast.
        if (TextUtils.isEmpty(feed)) {
            ToastUtil.showRes(hostActivity, R.string.feedback_empty);
            return;
        }
        // Checked after the empty test, so empty input still shows its toast while a send is in
        // progress.
        if (submitting) {
            return;
        }
        submitting = true;
        showProgress(true);
        sendReport();
    }

    private void sendReport() {
        String contact = emailInput.getText().toString().trim();
        // The raw length is tested but the trimmed text is used; on the path from submitFeedback
        // this is never null.
        String content = (feedbackInput.length() > 0) ? (feedbackInput.getText().toString().trim()) : null;
        try {
            // A null spinner selection makes toString throw, which the catch below turns into the
            // failure toast.
            String info = buildReport(hostActivity.getApplicationContext(), content, contact, contactSpinner.getSelectedItem().toString());
            MobclickAgent.onEvent(getActivity(), "feed_back", info);
            submitting = false;
            ToastUtil.showFor(hostActivity, hostActivity.getString(R.string.feedback_success), Toast.LENGTH_SHORT);
            showProgress(false);
            // Only the feedback text is cleared; the contact entry stays for the next report.
            feedbackInput.setText(null);
        } catch (Exception e) {
            submitting = false;
            onSendFailed();
        }
    }

    private void onSendFailed() {
        ToastUtil.showFor(hostActivity, hostActivity.getString(R.string.feedback_fails), Toast.LENGTH_SHORT);
        showProgress(false);
    }

    /**
     * Blank contact or type is replaced by the unknown string; for example type "T", empty contact
     * and content "hi" give "T:" + unknown + "|hi", and a null content appears as "null".
     */
    private String buildReport(Context context, String content, String contact,String contacttype) {
        if (TextUtils.isEmpty(contact))
            contact = context.getString(R.string.feedback_unknown);
        if (TextUtils.isEmpty(contacttype))
            contacttype = context.getString(R.string.feedback_unknown);

        return contacttype + ":" + contact + "|"  +  content ;
    }

    private void showProgress(boolean show) {
        if (show) {
            // Each show creates a new dialog and overwrites the reference to the previous one.
            progressDialog = new ProgressDialog(hostActivity);
            progressDialog.setMessage(getString(R.string.feedback_sending_report));
            // Dialog.cancel also fires this listener, so the hide branch below reaches
            // ProgressCancelListener too, not only a user cancel.
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submitFeedback();
                break;
            case R.id.btn_cancel:
                feedbackInput.setText(null);
                emailInput.setText(null);
                // Recomputes the hint for the current spinner position after the inputs are
                // cleared.
                updateEmailHint(contactSpinner.getSelectedItemPosition());
                break;
            case R.id.spinner_dropback:
                contactSpinner.performClick();
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean shouldSkipPageTracking() {
        return false;
    }


}
