/*
 * Turns the weakest-subject screen's start actions into UI. Data flows from the action through the
 * component's stores, datastore and clock into TakeQuizParams, which are passed to the take-quiz
 * destination.
 */
package app.lanvolor

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.TakeQuizParams
import model.QuizType
import quiz.QuizFactory
import quiz.QuizMode
import upgrade.ChoosePlanSheetUtil

/** Carries out a start-button action: a message, the quiz (under "Params"), or the plan sheet. */
fun ConfigureLanvoLorFragment.navigate(action: Any) {
    // A statement when, so any action other than these three is ignored.
    when (action) {
        NoQuestions -> Toast.makeText(requireContext(), R.string.configure_quiz_no_questions, Toast.LENGTH_SHORT).show()
        OpenPaywall -> ChoosePlanSheetUtil { requireContext() }.show(ChoosePlanParams(null, component.userDatastore.examData(), true, false, 1))
        is StartQuiz -> {
            // Without selected exam metadata, the start action does nothing.
            val exam = component.selectedExamStore.examMetadata ?: return
            val request = action.request
            // The quiz is created in weakest-subject mode at the clock's current time, and its
            // type is then set to WEAKEST_SUBJECT. The request asks for the chosen question count
            // from that one subject only, and the subject id becomes the title. The navigation
            // pops the weakest-subject screen inclusively, so going back from the quiz skips it.
            val params = TakeQuizParams(
                QuizFactory.create(QuizMode.WEAKEST_SUBJECT, component.clock.now(), exam.compositeKey.examGuid, exam.version.name)
                    .copy(type = QuizType.WEAKEST_SUBJECT),
                title = request.subjectId,
                fetchQuizQuestionsRequest = FetchQuizQuestionsRequest(
                    exam.compositeKey.examGuid, exam.version.name, request.questionCount, listOf(request.subjectId)
                )
            )
            (requireActivity() as LaunchActivity).navController.navigate(R.id.takeQuizDestination, bundleOf("Params" to params),
                NavOptions.Builder().setPopUpTo(R.id.weakestSubjectDestination, true).build())
        }
    }
}
