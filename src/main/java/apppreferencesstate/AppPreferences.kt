/*
 * Pairs each saved setting with an edited one of the same type, so copy() can change an edit while
 * the saved values stay. It also gives the screen two flags: answers revealed as you go, and
 * pending changes.
 */
package apppreferencesstate

import model.AnswerRevealMode
import accountsettings.DisplaySetting
import accountsettings.SubjectOrder
import accountsettings.ThemeSetting

/** The saved preferences first, then the copies the user edits. */
data class AppPreferencesState(
    @JvmField val savedAnswerRevealMode: AnswerRevealMode,
    @JvmField val savedThemeSetting: ThemeSetting,
    @JvmField val savedSubjectOrder: SubjectOrder,
    @JvmField val savedDisplaySetting: DisplaySetting,
    @JvmField val answerRevealMode: AnswerRevealMode,
    @JvmField val themeSetting: ThemeSetting,
    @JvmField val subjectOrder: SubjectOrder,
    @JvmField val displaySetting: DisplaySetting
)

data class AppPreferencesViewState(@JvmField val revealAsIGo: Boolean, @JvmField val hasChanges: Boolean)
