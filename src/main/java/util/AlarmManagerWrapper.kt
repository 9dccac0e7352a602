/*
 * Thin wrapper over the system AlarmManager for reminder alarms; a weekly alarm wakes the device
 * at a wall-clock time and repeats every 604800000 ms, which is seven days.
 */
package util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context

/** The reminders' access to Android's AlarmManager. */
class AlarmManagerWrapper(context: Context) {
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun canScheduleExactAlarms(): Boolean = alarmManager.canScheduleExactAlarms()

    /** Repeats the intent every week from the given time. */
    fun setWeekly(triggerAtMillis: Long, intent: PendingIntent) =
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, AlarmManager.INTERVAL_DAY * 7, intent)

    /**
     * Stops the alarms whose PendingIntent matches the one given.
     */
    fun cancel(intent: PendingIntent) = alarmManager.cancel(intent)
}
