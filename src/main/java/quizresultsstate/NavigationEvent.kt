/*
 * A sealed class of results-screen destinations; retake and share each carry the parameters of the
 * quiz to open.
 */
package quizresultsstate

import com.cyriro.android.takequiz.TakeQuizParams

/** Where the results screen goes next. */
sealed class NavigationEvent

object NoNavigation : NavigationEvent()

data class RetakeQuiz(val params: TakeQuizParams) : NavigationEvent()

data class ShareQotdQuiz(val params: TakeQuizParams) : NavigationEvent()
