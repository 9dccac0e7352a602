/*
 * Robolectric tests of QuizViewModel against a QuizRepository built on a QuestionServer made from
 * a map and on the application's datastore. Three questions cover single choice, multiple correct
 * and matching. A constant clock, a TestScheduler for the timer and trampoline schedulers keep
 * every run synchronous and repeatable. Each test feeds taps into the view model's input subjects,
 * then checks its state, the stored quizzes, the server's records and the analytics events.
 */
package app.quiz.reducers

import analytics.Session
import analytics.SessionHolder
import com.cyriro.android.R
import com.cyriro.android.api.common.*
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.takequiz.TakeQuizParams
import feedback.Vote
import analyticsservice.Analytics
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import model.*
import quiz.QuizMode
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import di.SingletonComponent
import remote.ApiClient
import remote.QuestionServer
import rx.ErrorLogger
import util.CurrentDateTimeWrapper

@RunWith(RobolectricTestRunner::class)
class QuizViewModelTest {
    private val definition = KeywordDefinition("Firewall", "D1", "Filters traffic")
    /**
     * Q1 is single choice with "a" right, and it carries the Firewall definition that the keyword
     * test looks up.
     */
    private val q1 = Question("Q1", QuestionType.MULTIPLE_CHOICE, setOf("a"), subject = Subject("Networks"), keywordDefinitions = listOf(definition))
    private val q2 = Question("Q2", QuestionType.MULTIPLE_CORRECT, setOf("a", "c"), subject = Subject("Crypto"))
    /**
     * Q3 pairs choices across two matching groups; the right set takes x2 from the first group and
     * y1 from the second.
     */
    private val q3 = Question("Q3", QuestionType.MATCHING, setOf("x2", "y1"), matchingGroups = listOf(listOf("x1", "x2"), listOf("y1", "y2")))
    private val server = QuestionServer(mapOf("EXAM1" to listOf(q1, q2, q3)))
    private val component get() = (RuntimeEnvironment.getApplication() as components.ComponentHolder).component() as SingletonComponent
    /**
     * Built on first use. It seeds the three questions, selects an exam and gives the exam
     * metadata a Crypto level-up level of 2. Trampoline schedulers run the repository's work on
     * the calling thread.
     */
    private val repository by lazy {
        component.userDatastore.setQuestions(listOf(q1, q2, q3))
        ExamMetadata(CompositeKey("exam1")).let { component.userDatastore.updateExams(AppBundle(listOf(it))); component.userDatastore.selectExam(it) }
        QuizRepository(
            ApiClient(server), component.examState, component.userDatastore, component.userDataManager,
            Schedulers.trampoline(), Schedulers.trampoline(), ErrorLogger()
        ).apply { setUserExamMetadata(UserExamMetadata("UEM1", levelUpLevels = mapOf("Crypto" to 2))) }
    }
    /**
     * Time moves only when a test calls advanceTimeBy.
     */
    private val timer = TestScheduler()
    private val now = LocalDateTime.of(2026, 1, 10, 12, 0)
    private val serials = listOf("Q1", "Q2", "Q3")

    /**
     * The clock wrapper is overridden to always return the test's now, so stored end times equal
     * it.
     */
    private fun viewModel(quiz: Quiz, review: Boolean = false, request: FetchQuizQuestionsRequest? = null) = QuizViewModel(
        TakeQuizParams(quiz, review, fetchQuizQuestionsRequest = request), repository,
        SessionHolder(Session(ParseUser("ann@corp.example", Organization("ORG1")), repository.examState)),
        object : CurrentDateTimeWrapper() { override fun now() = this@QuizViewModelTest.now }, timer
    )

    /**
     * Returns the selection recorded for the current question after the taps, or null when that
     * question has no answer.
     */
    private fun tapped(vm: QuizViewModel, vararg choices: String): Set<String>? {
        choices.forEach { vm.choiceTaps.onNext(it) }
        val quiz = vm.currentState().quiz
        return quiz.answers.firstOrNull { it.questionSerial == quiz.questionSerials[quiz.currentQuestionIndex] }?.selectedChoices
    }

    /**
     * Clears recorded analytics so that each test's event counts start at zero.
     */
    @Before
    fun clearAnalytics() {
        Analytics.client.events.clear()
        Analytics.client.trackedEvents.clear()
    }

    @Test
    fun loadsCachedQuestionsBySerialOrFetchesThemByQuizType() {
        // Q9 is not in the datastore and is skipped; the cached questions keep the quiz's order.
        val cached = viewModel(Quiz(questionSerials = listOf("Q3", "Q9", "Q1"))).currentState()
        assertEquals(listOf("Q3", "Q1"), cached.pages.map { it.question.serial })
        assertFalse(cached.isLoading)
        // Fetching for the Crypto subject returns only Q2, the one Crypto question.
        val fetched = viewModel(Quiz(), request = FetchQuizQuestionsRequest("exam1", "1", 5, listOf("Crypto"))).currentState()
        assertEquals(listOf("Q2"), fetched.quiz.questionSerials)
        assertEquals(TimerStopped, fetched.timerState)
    }

    @Test
    fun selectionReplacesTogglesOrSwapsWithinAMatchingGroup() {
        val single = viewModel(Quiz(questionSerials = serials))
        // Single choice: b replaces a, and b is wrong. Choosing alone submits nothing.
        assertEquals(setOf("b"), tapped(single, "a", "b"))
        assertFalse(single.currentState().quiz.answers.single().isCorrect)
        assertTrue(single.currentState().quiz.submittedQuestionSerials.isEmpty())
        val multi = viewModel(Quiz(questionSerials = serials, currentQuestionIndex = 1))
        // Multiple correct: a second tap on b removes it, and c then completes the right set.
        assertEquals(setOf("a"), tapped(multi, "a", "b", "b"))
        assertEquals(setOf("a", "c"), tapped(multi, "c"))
        assertTrue(multi.currentState().quiz.answers.single().isCorrect)
        val matching = viewModel(Quiz(questionSerials = serials, currentQuestionIndex = 2))
        // Matching: x2 displaces x1 from its group, leaving y1 and x2, which is the right pairing.
        assertEquals(setOf("y1", "x2"), tapped(matching, "x1", "y1", "x2"))
        assertTrue(matching.currentState().quiz.answers.single().isCorrect)
        val review = viewModel(Quiz(questionSerials = serials), review = true)
        // With review set, taps are ignored, so no answer exists.
        assertNull(tapped(review, "a"))
    }

    @Test
    fun automaticAsIGoMultipleChoiceSubmitsOnSelection() {
        val vm = viewModel(Quiz(questionSerials = serials, submitMode = SubmitMode.AUTOMATIC, revealMode = AnswerRevealMode.AS_I_GO))
        val results = vm.answerResults.test()
        tapped(vm, "a")
        // Automatic submit with answers revealed as you go submits Q1 on its first selection.
        assertEquals(listOf("Q1"), vm.currentState().quiz.submittedQuestionSerials)
        // a submitted question keeps its selection and reports it again
        assertEquals(setOf("a"), tapped(vm, "b"))
        results.assertValues(AnswerResult(true, false), AnswerResult(true, false))
    }

    @Test
    fun levelUpProgressIsLoadedFromTheExamMetadata() {
        // A progress of 2 is the Crypto level stored in the exam metadata; without the level-up
        // type, progress stays null.
        val vm = viewModel(Quiz(type = QuizType.LEVEL_UP, levelUpSubject = "Crypto", questionSerials = serials))
        assertEquals(2, vm.currentState().levelUpProgress)
        assertNull(viewModel(Quiz(questionSerials = serials, levelUpSubject = "Crypto")).currentState().levelUpProgress)
    }

    @Test
    fun dialogButtonsFinishCloseAndQuit() {
        val vm = viewModel(Quiz(questionSerials = serials))
        vm.dialogButtonTaps.onNext(R.id.quiz_dialog_finish_button)
        // Finish with nothing answered leaves the quiz unsubmitted.
        assertFalse(vm.currentState().isSubmitted)
        vm.dialogButtonTaps.onNext(R.id.quiz_dialog_close_button)
        tapped(vm, "a")
        // After the dialog is closed and a question answered, done submits the quiz and stores it
        // as ended at the test's now.
        vm.dialogButtonTaps.onNext(R.id.quiz_dialog_done_button)
        assertTrue(vm.currentState().isSubmitted)
        assertEquals(now, component.userDatastore.quizzes.single().endedAt)

        val quitting = viewModel(Quiz(questionSerials = serials, mode = QuizMode.TIMED))
        tapped(quitting, "a")
        // A timed quiz in progress is the repository's active quiz until quit clears it and the
        // view model turns inactive.
        assertNotNull(repository.activeQuiz)
        quitting.dialogButtonTaps.onNext(R.id.quiz_dialog_quit_button)
        assertNull(repository.activeQuiz)
        assertFalse(quitting.isQuizActive)
        val quit = Analytics.client.trackedEvents.single { it.eventType == "Quiz Quit" }.eventProperties
        // One of three questions is answered, and 1 × 100 / 3 gives 33 in whole percent.
        assertEquals(33, quit["quizPercentComplete"])
        assertEquals("EXAM1", quit["examGuid"])
        // The part after '@' in the session user's email.
        assertEquals("corp.example", quit["userDomain"])
        assertEquals(5, quit["quizMode"])
        assertThrows(IllegalStateException::class.java) { QuizDialogReducer(quitting, 0).apply(1, quitting.currentState()) }
    }

    @Test
    fun anAnswerIsSubmittedOncePerQuestionOutsideReview() {
        val vm = viewModel(Quiz(questionSerials = serials))
        val results = vm.answerResults.test()
        // A submit before any answer is ignored. After answering, repeated submits still record Q1
        // only once and emit a single result.
        vm.submitTaps.onNext("Q1")
        tapped(vm, "a")
        vm.submitTaps.onNext("Q1")
        vm.submitTaps.onNext("Q1")
        assertEquals(listOf("Q1"), vm.currentState().quiz.submittedQuestionSerials)
        results.assertValues(AnswerResult(true, false))
        val reviewed = Quiz(questionSerials = serials, answers = listOf(Answer(true, setOf("a"), "Q1")))
        val review = viewModel(reviewed, review = true)
        // With review set, a submit changes nothing.
        review.submitTaps.onNext("Q1")
        assertTrue(review.currentState().quiz.submittedQuestionSerials.isEmpty())
    }

    @Test
    fun timerStartsRunsCountsSecondsAndChecksTheDueDate() {
        // The due date is one day before the test's now, so the quiz is past due once checked.
        val due = PrebuiltQuiz("A1", ParseDate(now.minusDays(1)))
        val vm = viewModel(Quiz(questionSerials = serials, prebuiltQuiz = due))
        timer.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        // Half a second in, the timer is still starting.
        assertEquals(TimerStarting, vm.currentState().timerState)
        timer.advanceTimeBy(2, TimeUnit.SECONDS)
        assertEquals(TimerRunning, vm.currentState().timerState)
        // After 2.5 seconds in all, two whole seconds are counted and the due-date event has been
        // logged once.
        assertEquals(2L, vm.currentState().quiz.elapsedSeconds)
        assertTrue(vm.currentState().quiz.isPastDue)
        assertEquals(1, Analytics.client.events.count { it == "Assignment Due Date Passed" })
        // Pausing through setState stops the count, so three more seconds leave it at 2.
        vm.setState(vm.currentState().copy(timerState = TimerPaused))
        timer.advanceTimeBy(3, TimeUnit.SECONDS)
        assertEquals(2L, vm.currentState().quiz.elapsedSeconds)
    }

    @Test
    fun definitionVotesSendDeltasAndExplanationsToggle() {
        val vm = viewModel(Quiz(questionSerials = serials))
        // Keyword lookup ignores case: FIREWALL finds the Firewall definition, while an unknown
        // word clears the popup.
        vm.keywordTaps.onNext(KeywordTapEvent("FIREWALL", KeywordLocation.QUESTION))
        val card = vm.currentState().keywordPopup!!
        assertEquals(definition, card.definition)
        vm.keywordTaps.onNext(KeywordTapEvent("router", KeywordLocation.QUESTION))
        assertNull(vm.currentState().keywordPopup)
        vm.definitionVotes.onNext(card to Vote.Like)
        vm.definitionVotes.onNext(card to Vote.Dislike)
        vm.definitionVotes.onNext(card to Vote.None)
        // Like, then Dislike, then None each send the change from the previous vote, so the
        // server's pair nets back to 0 and 0.
        assertEquals(0 to 0, server.votes[Triple("EXAM1", "D1", "Firewall")])
        assertEquals(mapOf(definition to Vote.None), vm.currentState().votes)
        vm.explanationTaps.onNext("Q1")
        vm.explanationTaps.onNext("Q1")
        // Two taps open and then close Q1's explanation.
        assertEquals(false, vm.currentState().expandedExplanations["Q1"])
        // Three votes log two feedback events, and the two explanation taps log one opening.
        assertEquals(listOf("Keyword Definition Viewed", "Definition Feedback Submitted",
            "Definition Feedback Submitted", "Explanation Opened"), Analytics.client.events)
    }

    @Test
    fun endingCompletesAtMostOnceAndFlagsSync() {
        val qotd = viewModel(Quiz(type = QuizType.QOTD, questionSerials = listOf("Q1")))
        val correctness = qotd.answerCorrectness.test()
        tapped(qotd, "b")
        // Ending twice still reports one wrong answer and stores the quiz only once.
        qotd.endRequests.onNext(Unit)
        qotd.endRequests.onNext(Unit)
        correctness.assertValues(false)
        assertEquals(1, component.userDatastore.quizzes.size)
        // a finished quiz ended again is stored once
        val quick = viewModel(Quiz(questionSerials = listOf("Q1")))
        tapped(quick, "a")
        quick.endRequests.onNext(Unit)
        quick.endRequests.onNext(Unit)
        // A second quiz ended twice adds only one more stored quiz.
        assertEquals(2, component.userDatastore.quizzes.size)
        val unanswered = viewModel(Quiz(questionSerials = serials))
        unanswered.endRequests.onNext(Unit)
        // With no answers, ending does not submit.
        assertFalse(unanswered.currentState().isSubmitted)

        // Flagging toggles the current question both locally and in the server's flags under the
        // exam metadata's id.
        unanswered.flagTaps.onNext(Unit)
        assertEquals(listOf("Q1"), unanswered.currentState().flaggedQuestionSerials)
        assertEquals(setOf("Q1"), server.flags["UEM1"])
        unanswered.flagTaps.onNext(Unit)
        assertEquals(emptyList<String>(), repository.userExamMetadata!!.flaggedQuestionSerials)
        assertEquals(emptySet<String>(), server.flags["UEM1"])
    }
}
