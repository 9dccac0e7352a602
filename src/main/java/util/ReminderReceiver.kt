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

/** Posts a fired reminder (NotificationUtil.ACTION_REMINDER) on the reminders channel: the question of the day's, or the study message. */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val type = ReminderType.valueOf(intent.getStringExtra("type")!!)
        val preferences = ((context.applicationContext as ComponentHolder).component() as SingletonComponent).appPreferences
        val text = when (type) {
            ReminderType.QOTD -> context.getString(R.string.reminder_qotd_message)
            ReminderType.STUDY -> preferences.studyReminders().message.ifEmpty { context.getString(R.string.study_reminders_message_default) }
        }
        val notification = NotificationCompat.Builder(context, NotificationUtil.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_settings_tab_reminders)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setContentIntent(PendingIntent.getActivity(context, 0, Intent(context, LaunchActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(type.ordinal, notification)
    }
}
