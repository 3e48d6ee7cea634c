/*
 * Settings page for silent mode and alarm volume. initViws shows the stored silent flag on its
 * switcher and turns the stored volume into a seek bar position. Tapping the silent row flips the
 * flag, sets the drawable to the new state and logs it. Seek bar moves go to a SeekBarListener
 * that holds a reference to this fragment.
 */
package com.velvelio.bibiji.adjust;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.base.BaseFragment;
import com.velvelio.bibiji.prefs.AppPreferences;
import com.umeng.analytics.MobclickAgent;

public class AdjustFragment extends BaseFragment implements View.OnClickListener  {

    private View silentModeView;
    private View silentSwitcher;
    private SeekBar volumeSeekBar;

    /**
     * Created once with the fragment and attached in initViws.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    @Override
    protected String getPageName() {
        return "page_adjust";
    }

    @Override
    protected boolean shouldSkipPageTracking() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_adjust, null, false);
        initViws(view);
        return view;
    }

    private void initViws(View view){
        volumeSeekBar = (SeekBar) view.findViewById(R.id.setting_seekbar);
        silentModeView = view.findViewById(R.id.silent_mode);
        silentSwitcher = view.findViewById(R.id.silent_switcher);
        if(AppPreferences.isSilentMode(getActivity())){
            silentSwitcher.setBackgroundResource(R.drawable.main_switcher_on);
        } else{
            silentSwitcher.setBackgroundResource(R.drawable.main_switcher_off);
        }

        // The listener is attached before setProgress below, so a progress change made here may
        // also reach the listener, not just a user drag.
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // map the stored value (30..60) onto seekbar steps of 10
        int volume = AppPreferences.getVolume();
        // Clamped to 0..30 and divided by 10: a stored 50 gives 20 and step 2, 25 gives 0 and step
        // 0, 75 gives 30 and step 3.
        volume = Math.max(volume - 30,0);
        volume = Math.min(volume,30);
        volumeSeekBar.setProgress(volume / 10);

        silentModeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.silent_mode:{
                // The new state is the opposite of the stored one; the switcher, the preference
                // and the "on" or "off" event all follow it.
                boolean silentMode = AppPreferences.isSilentMode(getActivity());
                if(silentMode){
                    silentSwitcher.setBackgroundResource(R.drawable.main_switcher_off);
                    AppPreferences.setSilentMode(getActivity(),false);
                    MobclickAgent.onEvent(getActivity(), "set_silent", "off");
                } else{
                    silentSwitcher.setBackgroundResource(R.drawable.main_switcher_on);
                    AppPreferences.setSilentMode(getActivity(),true);
                    MobclickAgent.onEvent(getActivity(),"set_silent","on");
                }
                break;
            }
        }
    }
}
