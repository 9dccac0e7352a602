/*
 * Picks which unsaved reminder settings a reminder input shows. QOTD reads the question-of-the-day
 * reminders, and every other type reads the study reminders.
 */
package presenter

import reminderstate.ReminderType
import reminderstate.StudyRemindersState
import storage.ReminderSettings

/** The inputs of one reminder kind as the screen shows them. */
data class ReminderInputState(val type: ReminderType, val settings: ReminderSettings, val isEnabled: Boolean)

/** Builds the reminder inputs; holds the clock the pickers open at. */
class ReminderController(val dateTimeSource: Any) {
    fun inputState(state: StudyRemindersState, type: ReminderType, isEnabled: Boolean) = ReminderInputState(
        type,
        if (type == ReminderType.QOTD) state.unsavedQotdReminders else state.unsavedStudyReminders,
        isEnabled
    )
}
