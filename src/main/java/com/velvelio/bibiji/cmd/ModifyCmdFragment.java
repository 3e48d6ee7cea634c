/*
 * Lets the user edit a stored command text and apply it, behind a gate made of a preference check
 * or a share-based unlock. On each resume refreshState enables or greys out the input from
 * AppPreferences.isCommandEditable and the in-memory shareUnlocked flag. Tapping share sets that
 * flag, calls ServiceInitializer.start and posts a CmdShareRunnable after five seconds. Tapping
 * apply either applies the text through AlarmScheduler, shows a confirm dialog when only the share
 * flag allows it, or shows a toast. The fragment owns the handler and the dialog, and releases
 * both in onDestroy.
 */
package com.velvelio.bibiji.cmd;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.UI.ActionDialog;
import com.velvelio.bibiji.core.AlarmScheduler;
import com.velvelio.bibiji.base.BaseFragment;
import com.velvelio.bibiji.helper.ServiceInitializer;
import com.velvelio.bibiji.prefs.AppPreferences;
import com.velvelio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class ModifyCmdFragment extends BaseFragment implements View.OnClickListener {
    private TextView modifyButton;
    private TextView shareButton;
    private EditText commandInput;
    /**
     * Set only by startShareUnlock and never cleared here; it is an instance field, so a newly
     * created fragment starts locked again.
     */
    private boolean shareUnlocked;
    /**
     * Created with no looper argument, so it binds to the thread that constructs the fragment;
     * onDestroy drops its pending posts so the delayed share runnable cannot run after
     * destruction.
     */
    private final Handler handler = new Handler();
    /**
     * Latest share dialog; showShareDialog replaces it and dismisses the old one, and onDestroy
     * dismisses it.
     */
    private ActionDialog dialog;

    @Override
    protected String getPageName() {
        return "page_modify";
    }

    @Override
    protected boolean shouldSkipPageTracking() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root is not attached here; the returned view is
        // attached by the fragment machinery.
        View root = inflater.inflate(R.layout.page_modify, null, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A null token removes every pending callback and message on this handler, including the
        // delayed CmdShareRunnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void bindViews(View root) {
        shareButton = (TextView) root.findViewById(R.id.share_btn);
        modifyButton = (TextView) root.findViewById(R.id.modify_btn);
        commandInput = (EditText) root.findViewById(R.id.edit_cmd1);
        // Prefills the saved command, then places the cursor at the end of the text; empty text
        // puts it at position 0.
        commandInput.setText(AppPreferences.getCommand());
        commandInput.setSelection(commandInput.getText().length());
        shareButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    final void refreshState() {
        // The field is locked only when both the preference and the share flag deny editing;
        // either one alone enables it and gives the button its active background.
        if (!AppPreferences.isCommandEditable(getActivity()) && !shareUnlocked) {
            commandInput.setEnabled(false);
            commandInput.setTextColor(Color.parseColor("#8d8d8d"));
            modifyButton.setBackgroundResource(R.drawable.btn_neg);
        } else {
            commandInput.setEnabled(true);
            commandInput.setTextColor(Color.parseColor("#333333"));
            modifyButton.setBackgroundResource(R.drawable.btn_action);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn: {
                startShareUnlock();
                break;
            }
            case R.id.modify_btn: {
                onApplyClicked();
                // Logged after onApplyClicked whichever branch it took, so the event counts taps
                // rather than successful applies.
                MobclickAgent.onEvent(getActivity(), "set_cmd", "apply");
                break;
            }
        }
    }

    final void startShareUnlock() {
        shareUnlocked = true;
        ServiceInitializer.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "set_share", "start2");
        // The runnable holds this fragment and runs after 5000 ms unless onDestroy has removed it
        // first.
        handler.postDelayed(new CmdShareRunnable(this), 5000);
    }

    private void onApplyClicked() {
        // Three outcomes: editable applies at once, share-unlocked but not editable asks for
        // confirmation, and neither shows the share hint toast.
        if (AppPreferences.isCommandEditable(getActivity())) {
            applyCommand();
        } else {
            if (shareUnlocked) {
                showShareDialog();
            } else {
                ToastUtil.show(getActivity(), getString(R.string.modify_share_toast));
            }
        }
    }

    final void applyCommand() {
        String cmd = commandInput.getText().toString();
        // TextUtils.isEmpty rejects null and "" only, so whitespace-only text such as "  " is not
        // trimmed and still reaches AlarmScheduler.apply.
        if (TextUtils.isEmpty(cmd)) {
            ToastUtil.show(getActivity(), getString(R.string.apply_dialog_invalid));
        } else {
            // The typed text goes in together with a fixed literal as the third argument; the
            // success event is logged only on this branch.
            AlarmScheduler.apply(getActivity(),cmd,"闭嘴" );
            MobclickAgent.onEvent(getActivity(), "set_cmd", "ok");

        }
    }

    private void showShareDialog() {
        // The old dialog is dismissed before the field is overwritten, so repeated taps never
        // leave an earlier dialog on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        String title = getContext().getString(R.string.dialog_title);
        String contents = getContext().getString(R.string.apply_dialog_content);
        // Dialog button presses are routed to a CmdDialogListener that holds this fragment.
        CmdDialogListener callback = new CmdDialogListener(this);
        dialog = new ActionDialog.ActionDialogBuilder(getActivity())
                .setTitle(title)
                .setGravity(Gravity.BOTTOM)
                .setListener(callback)
                .setCancelable(true)
                .setPositiveText(getActivity().getString(R.string.apply_dialog_btn_ok))
                .setNegativeText(getActivity().getString(R.string.apply_dialog_btn_cancel))
                .setContent(contents)
                .build();
        dialog.show();
    }
}
