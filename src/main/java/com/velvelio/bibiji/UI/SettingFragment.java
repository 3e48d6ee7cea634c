/*
 * Builds the settings page and keeps its labels in step with stored preferences. initViews reads
 * the night-mode flag, command, ring name, app version and a remotely configured contact text into
 * the views, then routes every clickable row to onClick. onClick either flips night mode, updating
 * the switcher drawable and the preference together, or opens another screen. onResume re-reads
 * the command and ring name so edits made on those screens show on return. ServiceInitializer
 * receives this fragment's activity results, serves the share action and is released in onDestroy.
 */
package com.velvelio.bibiji.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.adjust.AdjustActivity;
import com.velvelio.bibiji.base.BaseFragment;
import com.velvelio.bibiji.common.UpdateChecker;
import com.velvelio.bibiji.cmd.ModifyCmdActivity;
import com.velvelio.bibiji.feedback.FeedbackActivity;
import com.velvelio.bibiji.helper.ServiceInitializer;
import com.velvelio.bibiji.prefs.AppPreferences;
import com.velvelio.bibiji.ring.ModifyRingActivity;
import com.velvelio.utils.DisplayUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * One listener, this fragment, serves all seven clickable views, and onClick tells them apart by
 * view id.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener{

    private View checkUpdateView;
    private View shareView;
    private TextView versionText;
    private View nightModeView;
    private View customModeView;
    private TextView cmdText;
    private TextView ringText;
    private View ringModeView;
    private View setModeView;
    private ImageView feedbackIcon;
    private View switcherView;
    private TextView qqContactText;

    @Override
    protected String getPageName() {
        return "page_setting";
    }

    @Override
    protected boolean shouldSkipPageTracking() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The shared helper is released before the fragment's own teardown runs.
        ServiceInitializer.release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout is inflated unattached; the fragment manager adds the
        // returned view to the container.
        View view = inflater.inflate(R.layout.page_setting, null, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started on behalf of this fragment are passed on unchanged to
        // the same helper that handles sharing.
        ServiceInitializer.handleActivityResult(requestCode,resultCode,data);
    }

    private void initViews(View view){
        checkUpdateView = view.findViewById(R.id.check_update);
        shareView = view.findViewById(R.id.share);
        nightModeView = view.findViewById(R.id.night_mode);
        customModeView = view.findViewById(R.id.custom_mode);
        ringModeView = view.findViewById(R.id.ring_mode);
        setModeView = view.findViewById(R.id.set_mode);
        cmdText = (TextView) view.findViewById(R.id.text_cmd);
        ringText = (TextView) view.findViewById(R.id.text_ring);
        switcherView = view.findViewById(R.id.switcher);
        versionText = (TextView) view.findViewById(R.id.version);
        // The setting_version format string is filled with the installed version name, so its
        // placeholder decides where the name appears.
        versionText.setText(String.format(getString(R.string.setting_version), DisplayUtil.getVersionName(getActivity())));

        // The switcher starts from the stored flag; onClick later sets the drawable and the
        // preference to the same new value.
        if(AppPreferences.isNightMode(getActivity())){
            switcherView.setBackgroundResource(R.drawable.main_switcher_on);
        } else{
            switcherView.setBackgroundResource(R.drawable.main_switcher_off);
        }

        cmdText.setText(AppPreferences.getCommand());
        refreshRingName();

        qqContactText = (TextView) view.findViewById(R.id.qq_contact);
        // The contact text comes from an online config parameter; when it is null or empty the
        // text from the layout stays as it is.
        String qqContact = OnlineConfigAgent.getInstance().getConfigParams(getActivity(),"qq_contact");
        if (!TextUtils.isEmpty(qqContact)) qqContactText.setText(qqContact);

        feedbackIcon = (ImageView) view.findViewById(R.id.icon_feedback);

        checkUpdateView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        nightModeView.setOnClickListener(this);
        customModeView.setOnClickListener(this);
        ringModeView.setOnClickListener(this);
        setModeView.setOnClickListener(this);
        feedbackIcon.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // cmdText is assigned only once initViews has run, and the check skips the update until
        // then.
        if(cmdText != null){
            // The command is re-read because ModifyCmdActivity, opened from this page, can change
            // it while this fragment is paused.
            cmdText.setText(AppPreferences.getCommand());
        }
        refreshRingName();
    }

    private void refreshRingName(){
        // Without a custom ring the default name is shown and the extension stripping below does
        // not apply.
        String name = AppPreferences.DEFAULT_RING;
        if(AppPreferences.hasCustomRing()){
            name = AppPreferences.getRingName();
            // show the ring file name without its extension
            if(name.contains(".")){
                // Only the part before the last dot is kept, so "my.ring.mp3" shows as "my.ring".
                name = name.substring(0,name.lastIndexOf("."));
            }
        }
        // Same guard as in onResume, since refreshRingName is also called from there.
        if(ringText != null){
            ringText.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids that match no case are ignored.
        switch (v.getId()){
            case R.id.night_mode:{
                // The new state is the opposite of the stored one; the drawable, the preference
                // and the analytics label ("on" or "off") all follow it.
                boolean nightMode = AppPreferences.isNightMode(getActivity());
                if(nightMode){
                    switcherView.setBackgroundResource(R.drawable.main_switcher_off);
                    AppPreferences.setNightMode(getActivity(), false);
                    MobclickAgent.onEvent(getActivity(), "set_back", "off");
                } else{
                    switcherView.setBackgroundResource(R.drawable.main_switcher_on);
                    AppPreferences.setNightMode(getActivity(), true);
                    MobclickAgent.onEvent(getActivity(),"set_back","on");
                }
                break;
            }
            case R.id.custom_mode:{
                // Opening these screens is enough; their changes are picked up by onResume when
                // this page returns.
                ModifyCmdActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(),"set_cmd");
                break;
            }
            case R.id.ring_mode:{
                ModifyRingActivity.start(getActivity());
                break;
            }
            case R.id.set_mode:{
                AdjustActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "set_other");
                break;
            }
            case R.id.check_update:{
                UpdateChecker.check(getActivity());
                MobclickAgent.onEvent(getActivity(), "set_update", "manual");
                break;
            }
            case R.id.share:{
                ServiceInitializer.share(getActivity());
                MobclickAgent.onEvent(getActivity(), "set_share", "start");
                break;
            }
            case R.id.icon_feedback:{
                FeedbackActivity.start(getActivity());
                break;
            }
        }
    }
}
