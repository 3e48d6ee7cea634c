/*
 * Lets the user switch between the default ring and a stored custom ring, and open the ring
 * picker, behind a gate made of a preference check or a share-based unlock. On each resume
 * refreshState decides, from AppPreferences.isRingEditable and the in-memory shareUnlocked flag,
 * whether the custom option row is shown and which of the two switch views is on. The switch views
 * write AppPreferences.setCustomRing directly and mirror the choice in their backgrounds. Share
 * sets the flag, calls ServiceInitializer.start and posts a RingShareRunnable after five seconds.
 * Apply opens SelectRingActivity when editable, shows a confirm dialog when only share-unlocked,
 * or shows a toast.
 */
package com.velvelio.bibiji.ring;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.UI.ActionDialog;
import com.velvelio.bibiji.base.BaseFragment;
import com.velvelio.bibiji.helper.ServiceInitializer;
import com.velvelio.bibiji.prefs.AppPreferences;
import com.velvelio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class ModifyRingFragment extends BaseFragment implements View.OnClickListener {

    private TextView modifyButton;
    private TextView checkbox1View;
    private TextView ringNameView;
    private TextView checkbox2View;
    private TextView shareButton;
    private TextView ringLabelView;
    /**
     * Set only by startShareUnlock and never cleared here; a newly created fragment starts locked
     * again.
     */
    private boolean shareUnlocked;
    /**
     * Bound to the constructing thread's looper; onDestroy removes the delayed RingShareRunnable
     * along with anything else pending.
     */
    private final Handler handler = new Handler();
    /**
     * Latest share dialog; replaced in showShareDialog and dismissed there and in onDestroy.
     */
    private ActionDialog dialog;

    @Override
    protected String getPageName() {
        return "page_ring";
    }

    @Override
    protected boolean shouldSkipPageTracking() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment machinery attaches the returned view.
        View root = inflater.inflate(R.layout.page_ring, null, false);
        bindViews(root);
        return root;
    }
    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void bindViews(View root) {
        shareButton = (TextView) root.findViewById(R.id.share_btn);
        modifyButton = (TextView) root.findViewById(R.id.modify_btn);
        checkbox1View = (TextView) root.findViewById(R.id.checkbox1);
        checkbox2View = (TextView) root.findViewById(R.id.checkbox2);
        // title2 is the label of the custom row and title22 shows the ring name; refreshState
        // shows and hides them together with checkbox2.
        ringLabelView = (TextView) root.findViewById(R.id.title2);
        ringNameView = (TextView) root.findViewById(R.id.title22);
        shareButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        checkbox1View.setOnClickListener(this);
        checkbox2View.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    final void refreshState() {
        // The locked state hides the custom row and shows the default switch as on, without
        // changing the stored custom-ring flag.
        if (!AppPreferences.isRingEditable(getActivity()) && !shareUnlocked) {
            checkbox2View.setVisibility(View.GONE);
            ringLabelView.setVisibility(View.GONE);
            ringNameView.setVisibility(View.GONE);
            checkbox1View.setBackgroundResource(R.drawable.main_switcher_on);
            modifyButton.setBackgroundResource(R.drawable.btn_neg);
        } else {
            // Keeps the text before the first dot, e.g. "bell.mp3" becomes "bell" and "a.b.ogg"
            // becomes "a"; a name that starts with a dot becomes empty. getRingName must not
            // return null here, or contains throws.
            String title = AppPreferences.getRingName();
            if (title.contains(".")) {
                title = title.substring(0, title.indexOf("."));
            }
            // The row is shown only for a non-empty name that differs from DEFAULT_RING; the
            // comparison uses the stripped name, so DEFAULT_RING is matched without its extension.
            if (!TextUtils.isEmpty(title) && !AppPreferences.DEFAULT_RING.equals(title)) {
                ringNameView.setText(title);
                checkbox2View.setVisibility(View.VISIBLE);
                ringNameView.setVisibility(View.VISIBLE);
                ringLabelView.setVisibility(View.VISIBLE);
                // Switch backgrounds reflect the stored flag, so exactly one of the two shows as
                // on.
                if (AppPreferences.isCustomRing()) {
                    checkbox2View.setBackgroundResource(R.drawable.main_switcher_on);
                    checkbox1View.setBackgroundResource(R.drawable.main_switcher_off);
                } else {
                    checkbox2View.setBackgroundResource(R.drawable.main_switcher_off);
                    checkbox1View.setBackgroundResource(R.drawable.main_switcher_on);
                }
            } else {
                // With no usable custom name the default switch is shown as on, even if
                // isCustomRing is still stored as true.
                checkbox2View.setVisibility(View.GONE);
                ringLabelView.setVisibility(View.GONE);
                ringNameView.setVisibility(View.GONE);
                checkbox1View.setBackgroundResource(R.drawable.main_switcher_on);
            }
            // The action background is used whenever the screen is editable or share-unlocked,
            // whatever the row state.
            modifyButton.setBackgroundResource(R.drawable.btn_action);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox1:
                // Writes the preference at once; in the locked state checkbox2 is GONE, so only
                // this default switch can be tapped.
                AppPreferences.setCustomRing(false);
                checkbox2View.setBackgroundResource(R.drawable.main_switcher_off);
                checkbox1View.setBackgroundResource(R.drawable.main_switcher_on);
                MobclickAgent.onEvent(getActivity(), "select_ring", "default");
                break;
            case R.id.checkbox2:
                AppPreferences.setCustomRing(true);
                checkbox2View.setBackgroundResource(R.drawable.main_switcher_on);
                checkbox1View.setBackgroundResource(R.drawable.main_switcher_off);
                MobclickAgent.onEvent(getActivity(), "select_ring", "custom");
                break;
            case R.id.share_btn: {
                startShareUnlock();
                break;
            }
            case R.id.modify_btn:{
                onApplyClicked();
                // Logged after onApplyClicked on every branch, so it counts taps rather than
                // successful opens.
                MobclickAgent.onEvent(getActivity(), "set_ring", "apply");
                break;
            }
        }
    }

    final void startShareUnlock() {
        shareUnlocked = true;
        ServiceInitializer.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "set_share", "start3");
        // Runs after 5000 ms with this fragment, unless onDestroy has removed it first.
        handler.postDelayed(new RingShareRunnable(this), 5000);
    }

    private void onApplyClicked() {
        // Editable opens the picker, share-unlocked asks for confirmation first, and otherwise the
        // share hint toast is shown.
        if (AppPreferences.isRingEditable(getActivity())) {
            openSelectRing();
        } else {
            if (shareUnlocked) {
                showShareDialog();
            } else {
                ToastUtil.show(getActivity(), getString(R.string.modify_share_toast));

            }
        }
    }


    /**
     * Starts the picker screen and logs the ok event; the stored ring preferences are left
     * unchanged here.
     */
    final void openSelectRing() {
        SelectRingActivity.start(getActivity());
        MobclickAgent.onEvent(getActivity(), "set_ring", "ok");
    }


    private void showShareDialog() {
        // Dismissing before replacing keeps repeated taps from stacking dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        String title = getContext().getString(R.string.dialog_title);
        // Same dialog layout as elsewhere, but with the ring-specific content string and a
        // RingDialogListener bound to this fragment.
        String contents = getContext().getString(R.string.ring_dialog_content);
        RingDialogListener callback = new RingDialogListener(this);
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
