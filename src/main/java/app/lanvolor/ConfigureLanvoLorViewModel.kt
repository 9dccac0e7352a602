/*
 * Holds the quiz configuration state for the weakest subject and derives the screen's view state
 * from it. The init block loads the subject, requires exam metadata and starts with premium access
 * off.
 */
package app.lanvolor

import com.cyriro.android.itcybersecurity.R
import kotlin.math.max
import kotlin.math.min

import userdatastore.UserDatastore as Datastore
import com.cyriro.android.api.SelectedExamData

import viewmodel.EventBaseViewModel as BaseViewModel

class ConfigureLanvoLorViewModel(
        val subjectRepository: repository.SubjectRepository,
        val datastore: Datastore,
        selectedExamData: SelectedExamData
) : BaseViewModel<State, Unit, ConfigureLanvoLorQuizViewState>() {

    init {
        val subjectInfo = subjectRepository.weakestSubject()
        val selectedExamMetadata = selectedExamData.examMetadata
            ?: throw IllegalStateException("Missing Exam Data: ConfigureLanvoLorQuizViewModel")
        // The default count is capped at 5: a subject with 3 questions starts at 3, and one with
        // 40 starts at 5.
        val questionCount = min(subjectInfo.questionCount, 5)
        setState(State(subjectInfo, selectedExamMetadata, false, questionCount))
    }

    override fun toEvent(state: State) = Unit

    override fun toViewState(state: State): ConfigureLanvoLorQuizViewState {
        val subjectInfo = state.subjectInfo
        // Examples for the clamp below: 0 or 1 questions give a slider max of 2, 40 gives 40, and
        // 150 gives 100.
        val maxQuestionCount = subjectInfo.questionCount
        // Never below 2 and never above 100
        val sliderMaxValue = minOf(max(maxQuestionCount, 2), 100)
        // Missing premium access is checked first, so a user without it sees the unlock text even
        // for a subject with no questions.
        val startQuizButtonTextRes = when {
            !state.hasPremiumAccess -> R.string.configure_quiz_unlock_button
            subjectInfo.questionCount == 0 -> R.string.configure_quiz_no_questions_button
            else -> R.string.configure_quiz_start_button
        }
        return ConfigureLanvoLorQuizViewState(
            subjectScore = subjectInfo.subjectScore,
            maxQuestionCount = maxQuestionCount,
            questionCount = state.selectedQuestionCount,
            sliderIsVisible = maxQuestionCount > 1,
            sliderMaxValue = sliderMaxValue,
            emptyStateIsVisible = subjectInfo.questionCount == 0,
            startQuizButtonTextRes = startQuizButtonTextRes
        )
    }

}
