/*
 * Turns seek bar moves into the stored answer volume, ten per step.
 */
package com.velvelio.bibiji.adjust;

import android.widget.SeekBar;

import com.velvelio.bibiji.prefs.AppPreferences;

/**
 * Saves the volume the user picks: seek bar steps 0..3 are volumes 30..60.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    SeekBarListener(AdjustFragment fragment) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags are saved, so setting the progress from code writes nothing; step 2
            // stores 30 + 10 * 2 = 50.
            AppPreferences.setVolume(30 + 10 * progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
