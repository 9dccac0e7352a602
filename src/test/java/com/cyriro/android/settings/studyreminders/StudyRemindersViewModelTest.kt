/*
 * Tests the study-reminders view model end to end. Edits are applied with reduce on plain state
 * values. saveReminders then writes AppPreferences and UserDatastore, both in one preferences
 * file, and schedules alarms through AlarmManagerWrapper, which the shadow AlarmManager exposes.
 * Two tests fire the scheduled alarm and idle the main looper so the posted notification can be
 * read back. The clock fixed at Wednesday 08:00 UTC determines the default day, the default time
 * and every trigger instant.
 */
package com.cyriro.android.settings.studyreminders

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.cyriro.android.itcybersecurity.R
import common.Weekday
import java.time.*
import userdatastore.AppPreferences
import userdatastore.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import presenter.ReminderController
import reminderstate.*
import util.*

@RunWith(RobolectricTestRunner::class)
class StudyRemindersViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)
    private val appPreferences = AppPreferences(prefs)
    // Wednesday, 8:00 UTC
    private val clock = CurrentDateTimeWrapper(Clock.fixed(Instant.parse("2024-05-08T08:00:00Z"), ZoneOffset.UTC))
    private val alarms = AlarmManagerWrapper(context)
    // This is a shadow of the system AlarmManager; the tests read scheduledAlarms from it to see
    // what saving registered.
    private val shadowAlarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    private fun viewModel() = StudyRemindersViewModel(ReminderController(clock), appPreferences,
        UserDatastore(prefs), NotificationUtil(context, alarms, clock), PermissionUtil(context), alarms, clock, context.resources)

    @Test
    fun editsAndSavesReminders() {
        val viewModel = viewModel()
        var state = viewModel.currentState()
        // never configured: today's weekday and the default message
        assertEquals(mapOf(Weekday.WEDNESDAY to true), state.unsavedStudyReminders.daysOfWeek)
        // Each reduce returns a new state that the next call takes as input; nothing is persisted
        // until saveReminders runs.
        state = viewModel.reduce(ReminderEnabledChanged(ReminderType.QOTD, true), state)
        state = viewModel.reduce(ReminderDayToggled(ReminderType.QOTD, Weekday.FRIDAY, true), state)
        state = viewModel.reduce(DialogChanged(TimePickerDialog(ReminderType.QOTD)), state)
        // Opening the picker before any time is chosen offers the clock's current time, 08:00.
        assertEquals(ShowTimePicker(LocalTime.of(8, 0)), viewModel.toUiEvent(state))
        state = viewModel.reduce(ReminderTimeSelected(ReminderType.QOTD, LocalTime.of(8, 30)), state)
        assertEquals(true, viewModel.toViewState(state).hasChanges)
        state = viewModel.reduce(ExamDateSelected(LocalDateTime.of(2024, 9, 2, 0, 0)), state)

        viewModel.saveReminders(state)
        assertEquals(LocalDate.of(2024, 9, 2), UserDatastore(prefs).examDate)
        // The time is stored as seconds of the day: 8 × 3600 + 30 × 60 = 30600.
        assertEquals(30600L, prefs.getLong("QotdReminderTime", 0))
        // Toggling FRIDAY on adds it to the default WEDNESDAY.
        assertEquals(setOf(Weekday.WEDNESDAY, Weekday.FRIDAY), appPreferences.qotdReminders().daysOfWeek.keys)
        // the unchanged study reminder is neither written nor scheduled
        assertEquals(false, prefs.contains("StudyReminderEnabled"))
        // Two alarms are expected, and the earliest fires today at 08:30, thirty minutes after the
        // fixed clock, because Wednesday is a selected day.
        assertEquals(2, shadowAlarms.scheduledAlarms.size)
        assertEquals(Instant.parse("2024-05-08T08:30:00Z").toEpochMilli(), shadowAlarms.scheduledAlarms.minOf { it.triggerAtMs })
        assertEquals(ReminderEventKind.SAVED, viewModel.toUiEvent(state.copy(uiActionState = ReminderActionState.SAVED)))
    }

    @Test
    fun firedReminderPostsItsNotificationOnTheRemindersChannel() {
        viewModel().run {
            saveReminders(reduce(ReminderTimeSelected(ReminderType.QOTD, LocalTime.of(9, 0)), reduce(ReminderEnabledChanged(ReminderType.QOTD, true), currentState())))
        }
        // Sending the alarm's PendingIntent and idling the main looper lets the delivery run and
        // post its notification before the test reads it.
        shadowAlarms.scheduledAlarms.single().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val manager = context.getSystemService(NotificationManager::class.java)!!
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Your question of the day is ready.", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Study reminders", manager.getNotificationChannel(notification.channelId).name)
    }

    @Test
    fun firedStudyReminderWithTheCountdownOnGivesTheDaysToTheExam() {
        // The exam date is written through the application's singleton component, and the view
        // model is built on that component's preferences and datastore. The fired notification is
        // then expected to report 12 days.
        val component = (context as components.ComponentHolder).component() as di.SingletonComponent
        component.userDatastore.examDate = component.clock.today().plusDays(12)
        StudyRemindersViewModel(ReminderController(clock), component.appPreferences, component.userDatastore,
            NotificationUtil(context, alarms, clock), PermissionUtil(context), alarms, clock, context.resources).run {
            val on = reduce(ReminderTimeSelected(ReminderType.STUDY, LocalTime.of(19, 0)), reduce(ReminderEnabledChanged(ReminderType.STUDY, true), currentState()))
            saveReminders(reduce(ExamCountdownToggled(ReminderType.STUDY, true), on))
        }
        shadowAlarms.scheduledAlarms.single().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)!!).allNotifications.single()
        assertEquals("Time to study for your exam! 12 days to your exam", notification.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun disablingKeepsSavedDaysAndClearsAlarms() {
        viewModel().run {
            val on = reduce(ReminderEnabledChanged(ReminderType.STUDY, true), currentState())
            saveReminders(reduce(ReminderTimeSelected(ReminderType.STUDY, LocalTime.of(19, 0)), on))
        }
        assertEquals(1, shadowAlarms.scheduledAlarms.size)
        // A fresh view model reloads what was just saved.
        val viewModel = viewModel()
        var state = viewModel.reduce(ReminderDayToggled(ReminderType.STUDY, Weekday.MONDAY, true), viewModel.currentState())
        // Monday is toggled on and then the reminder is disabled. Saving writes enabled = false,
        // keeps the earlier Wednesday-only days, and removes the alarm.
        state = viewModel.reduce(ReminderEnabledChanged(ReminderType.STUDY, false), state)
        viewModel.saveReminders(state)
        assertEquals(false, prefs.getBoolean("StudyReminderEnabled", true))
        assertEquals(setOf(Weekday.WEDNESDAY), appPreferences.studyReminders().daysOfWeek.keys)
        assertEquals(0, shadowAlarms.scheduledAlarms.size)
    }

    @Test
    fun warningsAndLocking() {
        val viewModel = viewModel()
        val state = viewModel.currentState().copy(hasNotificationPermissions = false, hasAlarmPermissions = false)
        // A missing notification permission takes precedence; once it is granted, the
        // alarm-permission warning shows instead.
        assertEquals(R.string.study_reminders_no_notification_permission, viewModel.toViewState(state).warningText)
        val granted = viewModel.reduce(NotificationPermissionChanged(true), state)
        assertEquals(R.string.study_reminders_no_alarm_permission, viewModel.toViewState(granted).warningText)
        val saving = viewModel.reduce(ActionStateChanged(ReminderActionState.SAVING), granted)
        // While the action state is SAVING the form is disabled.
        assertEquals(false, viewModel.toViewState(saving).isEnabled)
    }
}
