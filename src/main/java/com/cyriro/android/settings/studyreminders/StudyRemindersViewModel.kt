/*
 * Runs the study reminders settings screen for two reminder types, question of the day and study.
 * Each type keeps its saved settings next to an unsaved copy, and the exam date is kept the same
 * way. init loads both from preferences, reduce applies user actions to the unsaved side only, and
 * saveReminders writes each changed type back to preferences and reschedules its notifications.
 * toUiEvent and toViewState read the same state, so the difference between the saved and unsaved
 * sides drives the change indicator, and an open dialog drives the picker events. saveReminders
 * reads the state it is given and does not change it.
 */
package com.cyriro.android.settings.studyreminders

import android.content.res.Resources

import com.cyriro.android.itcybersecurity.R

import common.Weekday

import presenter.ReminderController

import reminderstate.ActionStateChanged
import reminderstate.AlarmPermissionChanged
import reminderstate.ChannelEnabledChanged
import reminderstate.DatePickerDialog
import reminderstate.DialogChanged
import reminderstate.ExamCountdownToggled
import reminderstate.ExamDateSelected
import reminderstate.NoDialog
import reminderstate.NotificationPermissionChanged
import reminderstate.ReminderActionState
import reminderstate.ReminderDayToggled
import reminderstate.ReminderEnabledChanged
import reminderstate.ReminderEvent
import reminderstate.ReminderEventKind
import reminderstate.ReminderMessageChanged
import reminderstate.ReminderTimeSelected
import reminderstate.ReminderType
import reminderstate.ShowDatePicker
import reminderstate.ShowTimePicker
import reminderstate.StudyRemindersAction
import reminderstate.StudyRemindersState
import reminderstate.StudyRemindersViewState
import reminderstate.TimePickerDialog

import userdatastore.AppPreferences
import storage.ReminderSettings
import userdatastore.UserDatastore

import util.AlarmManagerWrapper
import util.CurrentDateTimeWrapper
import util.DatePickerParams as DatePickerConfig
import util.NotificationUtil
import util.PermissionUtil

import viewmodel.UiEventStateViewModel as StateViewModel

class StudyRemindersViewModel(
    val reminderController: ReminderController,
    val appPreferences: AppPreferences,
    val userDatastore: UserDatastore,
    val notificationUtil: NotificationUtil,
    val permissionUtil: PermissionUtil,
    val alarmManagerWrapper: AlarmManagerWrapper,
    currentDateTimeWrapper: CurrentDateTimeWrapper,
    resources: Resources
) : StateViewModel<StudyRemindersState, ReminderEvent, StudyRemindersViewState>() {

    init {
        val dayOfWeek = currentDateTimeWrapper.today().dayOfWeek
        // The stored exam date becomes a date-time at midnight here; saveReminders converts it
        // back with toLocalDate.
        val examDate = userDatastore.examDate?.atStartOfDay()

        // Reminders that were never configured default to today's weekday.
        var qotdSettings = appPreferences.qotdReminders()
        // Only today's weekday is preselected, so a first visit on a Wednesday starts with
        // Wednesday on and no other day.
        if (!qotdSettings.isConfigured()) {
            qotdSettings = qotdSettings.copy(
                daysOfWeek = mapOf(Weekday.fromDayOfWeek(dayOfWeek) to true)
            )
        }

        var studySettings = appPreferences.studyReminders()
        if (!studySettings.isConfigured()) {
            val daysOfWeek = mapOf(Weekday.fromDayOfWeek(dayOfWeek) to true)
            val message = resources.getString(R.string.study_reminders_message_default)
            // The limited-time-offer flag defaults on only when an exam date is stored.
            studySettings = studySettings.copy(
                daysOfWeek = daysOfWeek,
                message = message,
                includeLimitedTimeOffer = examDate != null
            )
        }

        // The unsaved copies start equal to the saved settings, so no changes are reported until
        // an action alters one of them.
        initState(
            StudyRemindersState(
                hasNotificationPermissions = permissionUtil.hasNotificationPermission(),
                hasAlarmPermissions = alarmManagerWrapper.canScheduleExactAlarms(),
                isChannelEnabled = notificationUtil.isChannelEnabled(),
                qotdReminders = qotdSettings,
                studyReminders = studySettings,
                examDate = examDate,
                unsavedQotdReminders = qotdSettings.copy(),
                unsavedStudyReminders = studySettings.copy(),
                selectedUnsavedExamDate = examDate,
                uiDialogState = NoDialog,
                uiActionState = ReminderActionState.IDLE
            )
        )
    }

    /**
     * Pure reducer: each action returns a new state. Edits go only to the unsaved copies or the UI
     * fields, and the saved settings stay as loaded until saveReminders persists them.
     */
    fun reduce(action: StudyRemindersAction, state: StudyRemindersState): StudyRemindersState {
        return when (action) {
            is ReminderEnabledChanged -> when (action.type) {
                ReminderType.QOTD -> state.copy(
                    unsavedQotdReminders = state.unsavedQotdReminders.copy(enabled = action.enabled)
                )
                ReminderType.STUDY -> state.copy(
                    unsavedStudyReminders = state.unsavedStudyReminders.copy(enabled = action.enabled)
                )
            }
            is ReminderDayToggled -> when (action.type) {
                ReminderType.QOTD -> {
                    // copy() on the settings is shallow, so the saved and unsaved settings can
                    // share one map; copying it into a new mutable map keeps the saved days from
                    // changing along with the edit.
                    val daysOfWeek = state.unsavedQotdReminders.daysOfWeek.toMutableMap()
                    daysOfWeek[action.day] = action.selected
                    state.copy(
                        unsavedQotdReminders = state.unsavedQotdReminders.copy(daysOfWeek = daysOfWeek)
                    )
                }
                ReminderType.STUDY -> {
                    val daysOfWeek = state.unsavedStudyReminders.daysOfWeek.toMutableMap()
                    daysOfWeek[action.day] = action.selected
                    state.copy(
                        unsavedStudyReminders = state.unsavedStudyReminders.copy(daysOfWeek = daysOfWeek)
                    )
                }
            }
            is DialogChanged -> state.copy(uiDialogState = action.dialog)
            is ReminderTimeSelected -> when (action.type) {
                // Picking a time also clears the dialog, so toUiEvent stops emitting the time
                // picker event.
                ReminderType.QOTD -> state.copy(
                    unsavedQotdReminders = state.unsavedQotdReminders.copy(qotdReminderTime = action.time),
                    uiDialogState = NoDialog
                )
                ReminderType.STUDY -> state.copy(
                    unsavedStudyReminders = state.unsavedStudyReminders.copy(qotdReminderTime = action.time),
                    uiDialogState = NoDialog
                )
            }
            is ReminderMessageChanged -> when (action.type) {
                ReminderType.QOTD -> state.copy(
                    unsavedQotdReminders = state.unsavedQotdReminders.copy(message = action.message)
                )
                ReminderType.STUDY -> state.copy(
                    unsavedStudyReminders = state.unsavedStudyReminders.copy(message = action.message)
                )
            }
            is ExamCountdownToggled -> when (action.type) {
                ReminderType.QOTD -> state.copy(
                    unsavedQotdReminders = state.unsavedQotdReminders.copy(includeLimitedTimeOffer = action.enabled)
                )
                ReminderType.STUDY -> state.copy(
                    unsavedStudyReminders = state.unsavedStudyReminders.copy(includeLimitedTimeOffer = action.enabled)
                )
            }
            is ExamDateSelected -> state.copy(
                selectedUnsavedExamDate = action.date,
                uiDialogState = NoDialog
            )
            is ActionStateChanged -> state.copy(uiActionState = action.actionState)
            is NotificationPermissionChanged -> state.copy(hasNotificationPermissions = action.granted)
            is AlarmPermissionChanged -> state.copy(hasAlarmPermissions = action.granted)
            is ChannelEnabledChanged -> state.copy(isChannelEnabled = action.enabled)
        }
    }

    /**
     * Each reminder type is written and rescheduled only when its unsaved settings differ from the
     * saved ones. An unchanged type leaves its preferences and scheduled reminders untouched. A
     * changed exam date is stored too.
     */
    fun saveReminders(state: StudyRemindersState) {
        var qotdSettings = state.unsavedQotdReminders
        if (state.qotdReminders != qotdSettings) {
            // A disabled reminder keeps its previously saved days and time.
            if (!qotdSettings.enabled) {
                // The disabled settings that get written are the saved ones with enabled set to
                // false, so unsaved edits to the days, time or message are dropped.
                qotdSettings = state.qotdReminders.copy(enabled = false)
            }
            val editor = appPreferences.prefs.edit()
            editor.putBoolean("QotdReminderEnabled", qotdSettings.enabled)
            // encodeDays turns the weekday map into a single int for storage.
            editor.putInt("QotdReminderSelectedDays", AppPreferences.encodeDays(qotdSettings.daysOfWeek))
            val reminderTime = qotdSettings.qotdReminderTime
            if (reminderTime != null) {
                // Stored as seconds since midnight, so 07:30 becomes 27000.
                editor.putLong("QotdReminderTime", reminderTime.toSecondOfDay().toLong())
            } else {
                // Removing the key keeps a previously stored time from outliving a cleared one.
                editor.remove("QotdReminderTime")
            }
            // apply() commits the edits to memory at once and writes them to disk asynchronously.
            // The schedule is updated right after, from the same settings.
            editor.apply()
            updateReminderSchedule(ReminderType.QOTD, qotdSettings)
        }

        var studySettings = state.unsavedStudyReminders
        if (state.studyReminders != studySettings) {
            if (!studySettings.enabled) {
                studySettings = state.studyReminders.copy(enabled = false)
            }
            val editor = appPreferences.prefs.edit()
            editor.putBoolean("StudyReminderEnabled", studySettings.enabled)
            editor.putInt("StudyReminderSelectedDays", AppPreferences.encodeDays(studySettings.daysOfWeek))
            // The study settings keep their time in the field named qotdReminderTime and are
            // stored under the study key.
            val reminderTime = studySettings.qotdReminderTime
            if (reminderTime != null) {
                editor.putLong("StudyReminderTime", reminderTime.toSecondOfDay().toLong())
            } else {
                editor.remove("StudyReminderTime")
            }
            editor.putString("StudyReminderCustomMessage", studySettings.message)
            editor.putBoolean("StudyReminderShowExamCountdown", studySettings.includeLimitedTimeOffer)
            editor.apply()
            updateReminderSchedule(ReminderType.STUDY, studySettings)
        }

        if (state.examDate != state.selectedUnsavedExamDate) {
            // Clearing the exam date stores null.
            userDatastore.examDate = state.selectedUnsavedExamDate?.toLocalDate()
        }
    }

    override fun toUiEvent(state: StudyRemindersState): ReminderEvent {
        // A completed save takes priority over any open dialog.
        if (state.uiActionState == ReminderActionState.SAVED) {
            return ReminderEventKind.SAVED
        }
        return when (val dialog = state.uiDialogState) {
            is TimePickerDialog -> {
                val settings = when (dialog.type) {
                    ReminderType.QOTD -> state.unsavedQotdReminders
                    ReminderType.STUDY -> state.unsavedStudyReminders
                }
                // The picker opens at the unsaved time, or at the current time when none is set.
                val time = settings.qotdReminderTime
                    ?: (reminderController.dateTimeSource as CurrentDateTimeWrapper).now().toLocalTime()
                ShowTimePicker(time)
            }
            is DatePickerDialog -> {
                // Falls back to the current date-time when no exam date has been chosen.
                val date = state.selectedUnsavedExamDate
                    ?: (reminderController.dateTimeSource as CurrentDateTimeWrapper).now()
                ShowDatePicker(DatePickerConfig(date, R.string.exam_settings_date_date_picker_title_select))
            }
            NoDialog -> ReminderEventKind.NONE
        }
    }

    override fun toViewState(state: StudyRemindersState): StudyRemindersViewState {
        val isEnabled = state.uiActionState != ReminderActionState.SAVING
        val inputStates = listOf(
            reminderController.inputState(state, ReminderType.QOTD, isEnabled),
            reminderController.inputState(state, ReminderType.STUDY, isEnabled)
        )
        val hasChanges = state.qotdReminders != state.unsavedQotdReminders ||
            state.studyReminders != state.unsavedStudyReminders ||
            state.examDate != state.selectedUnsavedExamDate
        // Any one of the three missing conditions shows the warning.
        val showPermissionWarning =
            !state.hasNotificationPermissions || !state.hasAlarmPermissions || !state.isChannelEnabled
        // Only one text is shown, chosen in this order: notification permission, then exact-alarm
        // permission, then the channel. When nothing is missing the channel text is still chosen,
        // but the warning flag is false.
        val warningText = when {
            !state.hasNotificationPermissions -> R.string.study_reminders_no_notification_permission
            !state.hasAlarmPermissions -> R.string.study_reminders_no_alarm_permission
            else -> R.string.study_reminders_channel_disabled
        }
        return StudyRemindersViewState(inputStates, isEnabled, hasChanges, showPermissionWarning, warningText)
    }

    fun updateReminderSchedule(type: ReminderType, settings: ReminderSettings) {
        // Cancelling first means a disabled reminder, or one with no time, ends up with nothing
        // scheduled.
        notificationUtil.cancelReminders(type)
        if (settings.enabled) {
            val reminderTime = settings.qotdReminderTime
            if (reminderTime != null) {
                // Only days marked true are scheduled: {MON=true, TUE=false} gives [MON].
                val selectedDays = settings.daysOfWeek.filter { it.value }.map { it.key }
                notificationUtil.scheduleReminders(type, selectedDays, reminderTime)
            }
        }
    }
}
