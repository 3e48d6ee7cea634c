/*
 * Schedules two broadcasts to AlarmReceiver that repeat daily, each first firing at the next time
 * its hour comes round; the two differ only by action.
 */
package com.velvelio.bibiji.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Sets the daily alarms for AlarmReceiver: "wakeup_alarm" opens the listening period at 7:00,
 * "sleep_alarm" closes it at 23:00.
 */
public class AlarmHelper {
    public static final String ACTION_WAKEUP = "wakeup_alarm";
    public static final String ACTION_SLEEP = "sleep_alarm";

    public static void schedule(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(7), AlarmManager.INTERVAL_DAY, broadcast(context, ACTION_WAKEUP));
        am.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(23), AlarmManager.INTERVAL_DAY, broadcast(context, ACTION_SLEEP));
    }

    private static PendingIntent broadcast(Context context, String action) {
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // Both use request code 0, but their actions differ, so the system keeps two separate
        // intents; scheduling the same action again updates the existing one instead of adding
        // another.
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    private static long nextTime(int hour) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // A time not later than now moves to tomorrow: at 8:30, 7:00 becomes tomorrow's 7:00 while
        // 23:00 stays today; exactly 7:00:00.000 also moves.
        if (c.getTimeInMillis() <= now) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }
}
