/*
 * Checks AdjustActivity's silent switch and volume seek bar against AppPreferences, building a
 * fresh activity for each read so the bar's position comes from the stored value.
 */
package com.velvelio.bibiji.adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustTest {

    private AdjustActivity open() {
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class).setup().get();
        // Drains work posted during start-up before the views are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void silentSwitchPersists() {
        AdjustActivity activity = open();
        activity.findViewById(R.id.silent_mode).performClick();
        assertTrue(AppPreferences.isSilentMode(activity));
        assertEquals(R.drawable.main_switcher_on, shadowOf(activity.findViewById(R.id.silent_switcher).getBackground()).getCreatedFromResId());
    }

    /** Stored volume 30..60 maps to seek bar steps 0..3 and back; values out of range are clamped. */
    @Test
    public void volumeMapsBothWays() {
        AppPreferences.setVolume(40);
        SeekBar bar = (SeekBar) open().findViewById(R.id.setting_seekbar);
        // Steps are 10 apart starting at 30, so a stored 40 gives (40 - 30) / 10 = 1.
        assertEquals(1, bar.getProgress());
        // The listener is called directly with fromUser set to true, as a drag would call it; step
        // 3 stores 30 + 3 * 10 = 60.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
        assertEquals(60, AppPreferences.getVolume());
        // A stored 20 is below the range and clamps to step 0.
        AppPreferences.setVolume(20);
        assertEquals(0, ((SeekBar) open().findViewById(R.id.setting_seekbar)).getProgress());
        // A stored 90 is above the range and clamps to step 3.
        AppPreferences.setVolume(90);
        assertEquals(3, ((SeekBar) open().findViewById(R.id.setting_seekbar)).getProgress());
    }
}
