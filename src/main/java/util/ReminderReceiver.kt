/*
 * Turns a fired reminder alarm into a notification. The kind comes from the intent's "type" extra,
 * which NotificationUtil sets from the kind's name. The study text reads preferences, the exam
 * date and the clock from the application's singleton component. Tapping the notification opens
 * LaunchActivity, and auto-cancel removes it.
 */
package util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.launch.LaunchActivity
import components.ComponentHolder
import di.SingletonComponent
import reminderstate.ReminderType
import java.time.temporal.ChronoUnit

/** Posts a fired reminder (NotificationUtil.ACTION_REMINDER) on the reminders channel: the question of the day's, or the study message. */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing "type" extra fails at !!, and a name that no ReminderType has makes valueOf
        // throw.
        val type = ReminderType.valueOf(intent.getStringExtra("type")!!)
        // The application context must be a ComponentHolder whose component is a
        // SingletonComponent, or these casts throw.
        val component = (context.applicationContext as ComponentHolder).component() as SingletonComponent
        val text = when (type) {
            ReminderType.QOTD -> context.getString(R.string.reminder_qotd_message)
            ReminderType.STUDY -> studyText(context, component)
        }
        val notification = NotificationCompat.Builder(context, NotificationUtil.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_settings_tab_reminders)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setContentIntent(PendingIntent.getActivity(context, 0, Intent(context, LaunchActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        // The id is the kind's ordinal, so a new reminder replaces the one shown for the same kind
        // while a reminder of the other kind stays.
        NotificationManagerCompat.from(context).notify(type.ordinal, notification)
    }

    /** The study message; with the exam countdown on and an exam date ahead, followed by the days to the exam. */
    private fun studyText(context: Context, component: SingletonComponent): String {
        val settings = component.appPreferences.studyReminders()
        val message = settings.message.ifEmpty { context.getString(R.string.study_reminders_message_default) }
        val examDate = component.userDatastore.examDate
        // Counts whole days from today to the exam: an exam tomorrow gives 1, today gives 0 and
        // yesterday gives -1. No exam date gives null.
        val days = examDate?.let { ChronoUnit.DAYS.between(component.clock.today(), it).toInt() }
        // For example, with the flag on and 5 days left, the text becomes the message, a space and
        // the plural text for 5. A past exam leaves the message alone.
        if (!settings.includeLimitedTimeOffer || days == null || days < 0) return message
        return message + " " + context.resources.getQuantityString(R.plurals.stats_days_to_exam, days, days)
    }
}
