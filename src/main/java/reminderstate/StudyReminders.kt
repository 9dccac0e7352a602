/*
 * State, actions and one-off events of the study reminders screen. StudyRemindersState keeps saved
 * and unsaved copies of both reminder settings and of the exam date side by side. Beside them it
 * holds the permission and channel flags, the open dialog and the save progress. Most actions
 * carry a ReminderType, so one action class serves both QOTD and study reminders. ReminderEvent
 * values report a save or ask for a time or date picker, and StudyRemindersViewState is what gets
 * drawn.
 */
package reminderstate

import common.Weekday
import java.time.LocalDateTime
import java.time.LocalTime
import presenter.ReminderInputState
import storage.ReminderSettings
import util.DatePickerParams

enum class ReminderType { QOTD, STUDY }

enum class ReminderActionState { IDLE, SAVING, SAVED }

sealed interface ReminderDialog

object NoDialog : ReminderDialog

object DatePickerDialog : ReminderDialog

data class TimePickerDialog(val type: ReminderType) : ReminderDialog

/**
 * Each reminder kind and the exam date appear twice, as a stored value and an unsaved one, so that
 * edits are held apart from what was saved.
 */
data class StudyRemindersState(
    val hasNotificationPermissions: Boolean,
    val hasAlarmPermissions: Boolean,
    val isChannelEnabled: Boolean,
    val qotdReminders: ReminderSettings,
    val studyReminders: ReminderSettings,
    val examDate: LocalDateTime?,
    val unsavedQotdReminders: ReminderSettings,
    val unsavedStudyReminders: ReminderSettings,
    val selectedUnsavedExamDate: LocalDateTime?,
    val uiDialogState: ReminderDialog,
    val uiActionState: ReminderActionState
)

sealed interface StudyRemindersAction

data class ReminderEnabledChanged(val type: ReminderType, val enabled: Boolean) : StudyRemindersAction

data class ReminderDayToggled(val type: ReminderType, val day: Weekday, val selected: Boolean) : StudyRemindersAction

data class DialogChanged(val dialog: ReminderDialog) : StudyRemindersAction

data class ReminderTimeSelected(val type: ReminderType, val time: LocalTime) : StudyRemindersAction

data class ReminderMessageChanged(val type: ReminderType, val message: String) : StudyRemindersAction

data class ExamCountdownToggled(val type: ReminderType, val enabled: Boolean) : StudyRemindersAction

/**
 * date is nullable, so the exam date can be cleared as well as set.
 */
data class ExamDateSelected(val date: LocalDateTime?) : StudyRemindersAction

data class ActionStateChanged(val actionState: ReminderActionState) : StudyRemindersAction

data class NotificationPermissionChanged(val granted: Boolean) : StudyRemindersAction

data class AlarmPermissionChanged(val granted: Boolean) : StudyRemindersAction

data class ChannelEnabledChanged(val enabled: Boolean) : StudyRemindersAction

sealed interface ReminderEvent

/**
 * The enum implements ReminderEvent directly, so SAVED and NONE are events without data beside the
 * picker events that carry data.
 */
enum class ReminderEventKind : ReminderEvent { SAVED, NONE }

data class ShowTimePicker(val time: LocalTime) : ReminderEvent

data class ShowDatePicker(val config: DatePickerParams) : ReminderEvent

data class StudyRemindersViewState(
    val inputStates: List<ReminderInputState>,
    val isEnabled: Boolean,
    val hasChanges: Boolean,
    val showPermissionWarning: Boolean,
    val warningText: Int
)
