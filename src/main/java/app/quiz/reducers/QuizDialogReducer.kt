/*
 * Turns quiz events into results for RxJava chains, and the constructor's kind picks how the
 * two-argument apply reads its first argument. With kind 0 it is a dialog button id, handled by
 * finishing, closing or quitting the quiz; with any other kind it is a question serial, used to
 * submit that question's answer. The one-argument apply is a timer tick that adds a second, flags
 * the due date and passes the result through viewModel.reduce. The predicate reports a paused
 * timer. Quit and due-date analytics are read from viewModel.sessionHolder, and answer feedback is
 * pushed to viewModel.answerResults.
 */
package app.quiz.reducers

import com.cyriro.android.itcybersecurity.R
import analyticsservice.Analytics
import analyticsservice.AnalyticsClient
import analyticsservice.AnalyticsEvent
import util.EmailUtils
import kotlin.math.roundToInt
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

class QuizDialogReducer(
    val viewModel: QuizViewModel,
    val kind: Int
) : BiFunction<Any, QuizState, Any>, Predicate<Unit>, Function<QuizState, Any> {

    override fun apply(t1: Any, t2: QuizState): Any {
        return when (kind) {
            0 -> {
                val buttonId = t1 as Int
                val quiz = t2.quiz
                // raw dialog button view ids
                when (buttonId) {
                    R.id.quiz_dialog_finish_button, R.id.quiz_dialog_submit_button, R.id.quiz_dialog_finish_early_button, R.id.quiz_dialog_end_quiz_button, R.id.quiz_dialog_done_button -> {
                        // A finish-type button with no answers yet gives NoOp, so nothing is
                        // completed.
                        if (t2.answerCount > 0) {
                            // The quiz returned by completeQuiz, not the one in the state, is
                            // handed on in StartQuiz.
                            val finishedQuiz = viewModel.completeQuiz(quiz)
                            StartQuiz(finishedQuiz)
                        } else {
                            NoOp
                        }
                    }
                    R.id.quiz_dialog_cancel_button, R.id.quiz_dialog_keep_going_button, R.id.quiz_dialog_close_button -> {
                        CloseDialog
                    }
                    R.id.quiz_dialog_quit_button -> {
                        val totalQuestions = quiz.questionSerials.size
                        val answerCount = t2.answerCount
                        // Example: 3 answered of 8 questions gives 3 / 8 * 100 = 37.5, which
                        // roundToInt turns into 38.
                        val percentComplete = (answerCount.toFloat() / totalQuestions * 100.0f).roundToInt()
                        val quizMode = quiz.mode.value

                        // track quiz quit event
                        val session = viewModel.sessionHolder.session
                        val user = session.user
                        val examMetadata = session.examState.examMetadata
                        // The quit event is sent only when both a user and exam metadata exist,
                        // but the quiz is cleared below either way.
                        if (user != null && examMetadata != null) {
                            val examGuid = examMetadata.compositeKey.examGuid.uppercase()
                            val organizationId = user.organization?.objectId
                            val userDomain = EmailUtils.domainOf(user.email)
                            val event = AnalyticsEvent()
                            event.eventType = "Quiz Quit"
                            // The organizationId pair is spread in only when it is non-null, so
                            // the key is left out rather than set to null.
                            event.eventProperties = mapOf<String, Any?>(
                                "bundleId" to "1kS20KPPkH",
                                "client" to "Android",
                                "clientAppId" to "com.example.android.itcybersecurity",
                                "clientVersion" to "3.22.1",
                                "examGuid" to examGuid,
                                *(if (organizationId != null) arrayOf<Pair<String, Any?>>("organizationId" to organizationId) else emptyArray<Pair<String, Any?>>()),
                                "quizAnswerCount" to answerCount,
                                "quizMode" to quizMode,
                                "quizPercentComplete" to percentComplete,
                                "quizPlatform" to "Android",
                                "quizTotalQuestionCount" to totalQuestions,
                                "userDomain" to userDomain
                            )
                            AnalyticsClient.track(Analytics.client, event)
                        }

                        // Quitting clears the stored quiz and marks it inactive as side effects,
                        // then returns NoOp as its result.
                        viewModel.quizRepository.clearQuiz()
                        viewModel.isQuizActive = false
                        NoOp
                    }
                    else -> throw IllegalStateException("Unknown button tapped in dialog: $buttonId")
                }
            }
            else -> {
                // Every kind other than 0 takes this branch and reads the first argument as a
                // question serial.
                val questionSerial = t1 as String
                val quiz = t2.quiz
                val answer = quiz.answers.firstOrNull { it.questionSerial == questionSerial }
                // Submission happens only outside review, for an answer that has at least one
                // selected choice, and for a serial not already submitted, so tapping submit again
                // changes nothing.
                if (!t2.params.isReview && answer != null && answer.selectedChoices.isNotEmpty() &&
                    !quiz.submittedQuestionSerials.contains(questionSerial)
                ) {
                    // submitQuestion is called on the copy, not on the quiz object held by the
                    // incoming state.
                    val updatedQuiz = quiz.copy()
                    updatedQuiz.submitQuestion(questionSerial)
                    // The answer's correctness is emitted on answerResults before the updated quiz
                    // is returned.
                    viewModel.answerResults.onNext(AnswerResult(answer.isCorrect, false))
                    QuizUpdated(updatedQuiz)
                } else {
                    // Skipped submissions still return QuizUpdated, with the unchanged quiz, so
                    // downstream always gets the same result type.
                    QuizUpdated(quiz)
                }
            }
        }
    }

    /**
     * Runs once per timer tick and returns whatever viewModel.reduce produces for the updated
     * quiz.
     */
    override fun apply(t: QuizState): Any {
        val quiz = t.quiz
        val prebuiltQuiz = quiz.prebuiltQuiz
        val dueDate = prebuiltQuiz?.dueDate?.dateTime
        // With no prebuilt quiz or no due date the quiz is never past due.
        val isPastDue = if (dueDate != null) {
            viewModel.timeProvider.now().isAfter(dueDate)
        } else {
            false
        }

        // The past-due event is sent once, on the tick that crosses the due date.
        if (isPastDue && !quiz.isPastDue) {
            val answerCount = t.answerCount
            val totalQuestions = quiz.questionSerials.size
            val assignmentId = if (prebuiltQuiz != null) prebuiltQuiz.objectId else ""

            // track assignment due date passed event
            val session = viewModel.sessionHolder.session
            val user = session.user
            val examMetadata = session.examState.examMetadata
            if (user != null && examMetadata != null) {
                val examGuid = examMetadata.compositeKey.examGuid.uppercase()
                val organizationId = user.organization?.objectId
                val userDomain = EmailUtils.domainOf(user.email)
                val event = AnalyticsEvent()
                event.eventType = "Assignment Due Date Passed"
                event.eventProperties = mapOf<String, Any?>(
                    "assignmentId" to assignmentId,
                    "bundleId" to "1kS20KPPkH",
                    "client" to "Android",
                    "clientAppId" to "com.example.android.itcybersecurity",
                    "clientVersion" to "3.22.1",
                    "examGuid" to examGuid,
                    *(if (organizationId != null) arrayOf<Pair<String, Any?>>("organizationId" to organizationId) else emptyArray<Pair<String, Any?>>()),
                    "quizAnswerCount" to answerCount,
                    "quizPlatform" to "Android",
                    "quizTotalQuestionCount" to totalQuestions,
                    "userDomain" to userDomain
                )
                AnalyticsClient.track(Analytics.client, event)
            }
        }

        // Each tick adds exactly one second, so 59 becomes 60. Storing isPastDue in the quiz lets
        // the next tick see the flag already set, which keeps the due-date event from repeating.
        return viewModel.reduce(
            QuizUpdated(quiz.copy(elapsedSeconds = quiz.elapsedSeconds + 1L, isPastDue = isPastDue)),
            t
        )
    }

    /**
     * The Unit input is ignored. The answer comes from the view model's current state and is true
     * only when the timer is TimerPaused.
     */
    override fun test(t: Unit): Boolean {
        val state = viewModel.currentState() as QuizState
        return state.timerState == TimerPaused
    }
}
