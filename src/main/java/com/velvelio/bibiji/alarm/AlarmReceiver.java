/*
 * Switches the wake-up period on alarm broadcasts: the wakeup action sets
 * AppPreferences.inWakeupPeriod, calls AlarmHelper.schedule again and starts AlarmScheduler when
 * the feature is enabled, while any other action clears the flag and stops the scheduler.
 */
package com.velvelio.bibiji.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvelio.bibiji.core.AlarmScheduler;
import com.velvelio.bibiji.prefs.AppPreferences;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AlarmHelper.ACTION_WAKEUP)) {
            AppPreferences.inWakeupPeriod = true;
            AlarmHelper.schedule(context);
            if (AppPreferences.isEnabled(context)) {
                AlarmScheduler.start(context);
            }
        } else {
            AppPreferences.inWakeupPeriod = false;
            AlarmScheduler.stop(context);
        }
    }
}
