/*
 * Events and start actions for setting up a weakest-subject quiz, plus the reducer that folds
 * events into the view model's State. An event updates premium access, the subject info or the
 * chosen count. Any other event leaves the state unchanged.
 */
package app.lanvolor

import com.cyriro.android.stats.subjectscores.SubjectScore
import kotlin.math.min

/** The weakest subject: its score and how many questions it has. */
data class SubjectInfo(val subjectScore: SubjectScore, val questionCount: Int)

data class PremiumAccessChanged(val hasPremiumAccess: Boolean)

/**
 * Clamps the selected count. For example, if 20 is selected and a subject with 12 questions
 * arrives, the count becomes 12. A larger subject never raises the count.
 */
data class SubjectInfoUpdated(val subjectInfo: SubjectInfo)

/**
 * The reducer truncates the value toward zero, so 7.9 becomes 7.
 */
data class QuestionCountChanged(val value: Float)

/** What a start-button tap leads to. */
object NoQuestions

data class StartQuiz(val request: quiz.QuizRequest)

object OpenPaywall

/** Folds an event into the state; a new subject keeps the selected count within its questions. */
fun ConfigureLanvoLorViewModel.reduce(state: State, event: Any): State = when (event) {
    is PremiumAccessChanged -> state.copy(hasPremiumAccess = event.hasPremiumAccess)
    is SubjectInfoUpdated -> state.copy(
        subjectInfo = event.subjectInfo,
        selectedQuestionCount = min(state.selectedQuestionCount, event.subjectInfo.questionCount)
    )
    is QuestionCountChanged -> state.copy(selectedQuestionCount = event.value.toInt())
    else -> state
}
