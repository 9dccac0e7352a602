/*
 * Holds the setup screen ready to draw. Question counts come as display strings, the slider
 * position and end as floats, and the start button's label as a string resource id beside its
 * enabled flag.
 */
package byoquiz

import quizmodel.ProgressionMode
import model.AnswerRevealMode
import quizlist.PagedQuizzes

data class ConfigureByoQuizViewState(
    val categories: List<String>,
    val selectedCategories: Set<String>,
    val quizzes: PagedQuizzes,
    val isStartQuizButtonEnabled: Boolean,
    val startQuizButtonTextResId: Int,
    val isSliderEnabled: Boolean,
    val sliderValue: Float,
    val sliderTo: Float,
    val startingNumQuestions: String,
    val primaryQuestionCount: String,
    val primaryCtaTextColor: Int,
    val freshCount: String,
    val staleCount: String,
    val challengingCount: String,
    val reviewCount: String,
    val hasNoQuestions: Boolean,
    val quizOrder: AnswerRevealMode,
    val quizOptions: ProgressionMode,
    val isAsIGoFabSelected: Boolean,
)
