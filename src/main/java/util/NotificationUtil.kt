/*
 * Schedules and cancels weekly reminder alarms and checks whether their notifications can appear.
 * scheduleReminders first makes sure the reminders channel exists. It then sets one weekly alarm
 * per chosen day, at the next future occurrence of the time. cancelReminders clears the alarm of
 * every weekday for one kind. Both build their PendingIntents through intent(), so cancelling
 * rebuilds the same intents that scheduling used.
 */
package util

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.cyriro.android.itcybersecurity.R
import common.Weekday
import java.time.LocalTime
import java.time.ZoneId
import reminderstate.ReminderType

/** Schedules the weekly reminders: one repeating alarm a reminder kind and day. */
class NotificationUtil(
    private val context: Context,
    private val alarms: AlarmManagerWrapper,
    private val clock: CurrentDateTimeWrapper
) {
    fun isChannelEnabled(): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = manager.getNotificationChannel(CHANNEL_ID)
        // A channel not made yet is null, and null differs from IMPORTANCE_NONE, so only the
        // app-wide switch decides in that case.
        return manager.areNotificationsEnabled() && channel?.importance != NotificationManager.IMPORTANCE_NONE
    }

    fun cancelReminders(type: ReminderType) = Weekday.values().forEach { alarms.cancel(intent(type, it)) }

    fun scheduleReminders(type: ReminderType, days: List<Weekday>, time: LocalTime) {
        // ReminderReceiver posts the fired reminders on this channel; one already made keeps the user's settings.
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.settings_item_study_reminders)).build()
        )
        days.forEach { day ->
            val now = clock.now()
            var at = now.toLocalDate().atTime(time)
            // Steps forward from today at the given time until the weekday matches and the moment
            // is strictly after now. For example, for Monday at 09:00 checked on a Monday at
            // 10:00, today fails and the alarm lands seven days later.
            while (at.dayOfWeek != day.dayOfWeek || !at.isAfter(now)) at = at.plusDays(1)
            alarms.setWeekly(at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), intent(type, day))
        }
    }

    private fun intent(type: ReminderType, day: Weekday): PendingIntent = PendingIntent.getBroadcast(
        context,
        type.ordinal * 7 + day.ordinal,
        Intent(ACTION_REMINDER).setPackage(context.packageName).putExtra("type", type.name),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    companion object {
        const val CHANNEL_ID = "reminders"
        const val ACTION_REMINDER = "com.cyriro.android.REMINDER"
    }
}
