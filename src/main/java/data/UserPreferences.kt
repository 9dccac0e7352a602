/*
 * Reads and writes one flag, whether the exam date prompt was shown; it reads false until it is
 * first set.
 */
package data

import android.content.SharedPreferences

/** The user's flags, kept in the app's preferences. */
class UserPreferences(private val preferences: SharedPreferences) {
    fun isExamDatePromptShown(): Boolean = preferences.getBoolean("ExamDatePromptShown", false)

    fun setExamDatePromptShown(shown: Boolean) = preferences.edit().putBoolean("ExamDatePromptShown", shown).apply()
}
