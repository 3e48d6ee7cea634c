/*
 * Checks that application start-up scheduled the wakeup and sleep alarms, then fires each one by
 * hand and checks the wakeup-period flag and the listening state.
 */
package com.velvelio.bibiji.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.velvelio.bibiji.core.AlarmScheduler;
import com.velvelio.bibiji.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /** The app start schedules both alarms; wakeup opens the period and starts listening, the other closes it. */
    @Test
    public void alarmsOpenAndCloseThePeriod() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test schedules nothing itself, so any alarms found were set during application
        // start-up.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The first scheduled alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());

        fire(alarms, AlarmHelper.ACTION_WAKEUP);
        assertTrue(AppPreferences.inWakeupPeriod);
        assertTrue(AlarmScheduler.isListening());
        // Firing sleep after wakeup shows both flags are actually cleared, not merely never set.
        fire(alarms, AlarmHelper.ACTION_SLEEP);
        assertFalse(AppPreferences.inWakeupPeriod);
        assertFalse(AlarmScheduler.isListening());
    }

    private static void fire(ShadowAlarmManager alarms, String action) throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // An alarm is matched by the action of the intent saved in its PendingIntent, and
            // every alarm with that action is sent.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        // Idling delivers the broadcasts sent above, so the flags are read only after the
        // receivers have run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
