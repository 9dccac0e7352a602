/*
 * Reads the user's settings from shared preferences, each under a fixed key, with a default when
 * the key is unset. Enum settings are stored by constant name and read back with valueOf. Both
 * reminder kinds share one key layout built from a prefix, and the selected days are kept as a bit
 * set that the companion encodes and decodes.
 */
package userdatastore

import android.content.SharedPreferences
import common.Weekday
import java.time.LocalTime
import model.AnswerRevealMode
import accountsettings.DisplaySetting
import accountsettings.ThemeSetting
import quizmodel.ProgressionMode
import storage.ReminderSettings

/** The user's app settings and the app's own flags, kept in the app's preferences. */
class AppPreferences(@JvmField val sharedPreferences: SharedPreferences) {
    val prefs: SharedPreferences get() = sharedPreferences

    fun hasReportedExamResult(): Boolean = sharedPreferences.getBoolean("HasReportedExamResult", false)

    /**
     * valueOf throws IllegalArgumentException if the stored name matches no constant; a missing
     * key gives the default.
     */
    val answerRevealMode: AnswerRevealMode
        get() = AnswerRevealMode.valueOf(sharedPreferences.getString("AnswerRevealMode", null) ?: AnswerRevealMode.AS_I_GO.name)

    /** Whether a quiz moves on by itself after an answer; automatic until the user chooses. */
    val progressionMode: ProgressionMode
        get() = ProgressionMode.valueOf(sharedPreferences.getString("ProgressionMode", null) ?: ProgressionMode.AUTOMATIC.name)

    fun getThemeSetting(): ThemeSetting =
        ThemeSetting.valueOf(sharedPreferences.getString("ThemeSetting", null) ?: ThemeSetting.SYSTEM.name)

    fun getDisplaySetting(): DisplaySetting =
        DisplaySetting.valueOf(sharedPreferences.getString("DisplaySetting", null) ?: DisplaySetting.STANDARD.name)

    fun qotdReminders() = reminders("Qotd")

    fun studyReminders() = reminders("Study").copy(
        message = sharedPreferences.getString("StudyReminderCustomMessage", null) ?: "",
        includeLimitedTimeOffer = sharedPreferences.getBoolean("StudyReminderShowExamCountdown", false)
    )

    /**
     * Each key is the prefix plus a suffix, e.g. "QotdReminderEnabled"; with no days saved the
     * bits are 0, which gives an empty map.
     */
    private fun reminders(type: String) = ReminderSettings(
        enabled = sharedPreferences.getBoolean("${type}ReminderEnabled", false),
        daysOfWeek = decodeDays(sharedPreferences.getInt("${type}ReminderSelectedDays", 0)),
        qotdReminderTime = if (sharedPreferences.contains("${type}ReminderTime")) {
            // The contains check keeps an unset time null rather than midnight; the stored long
            // counts seconds since midnight, and ofSecondOfDay throws outside 0 to 86399.
            LocalTime.ofSecondOfDay(sharedPreferences.getLong("${type}ReminderTime", 0))
        } else {
            null
        }
    )

    /**
     * Encoding adds 1 shl ordinal for each true day, so ordinals 0 and 2 give 5; decoding 5 maps
     * those two days to true, and false entries never come back.
     */
    companion object {
        /** One bit a selected day, Monday the lowest. */
        @JvmStatic
        fun encodeDays(days: Map<Weekday, Boolean>): Int = days.filterValues { it }.keys.sumOf { 1 shl it.ordinal }

        @JvmStatic
        fun decodeDays(bits: Int): Map<Weekday, Boolean> =
            Weekday.values().filter { bits and (1 shl it.ordinal) != 0 }.associateWith { true }
    }
}
