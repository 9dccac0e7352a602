/*
 * An immutable snapshot that the presenter renders into the screen; startQuizButtonTextRes is a
 * string resource ID.
 */
package app.lanvolor

import com.cyriro.android.stats.subjectscores.SubjectScore

data class ConfigureLanvoLorQuizViewState(
    val subjectScore: SubjectScore,
    val maxQuestionCount: Int,
    val questionCount: Int,
    val sliderIsVisible: Boolean,
    val sliderMaxValue: Int,
    val emptyStateIsVisible: Boolean,
    val startQuizButtonTextRes: Int,
)
