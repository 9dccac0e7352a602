/*
 * Robolectric tests of the weakest-subject quiz setup screen. They seed the application's
 * component with an exam, questions and past quizzes, then open the screen through
 * LaunchActivity's navigation. What the screen shows is read as the ordered texts of its visible
 * TextViews. The first test walks through the paywall, the purchase, a three-question quiz and the
 * stored result. The second covers the empty state, and the third checks the view model's slider
 * limit and button text directly.
 */
package app.lanvolor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.api.common.Subject
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.google.android.material.bottomsheet.BottomSheetDialog
import components.ComponentHolder
import di.SingletonComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import quiz.QuizMode

@RunWith(RobolectricTestRunner::class)
class ConfigureLanvoLorFragmentTest {
    /**
     * The application's shared singleton component, whose stores and question server the tests
     * seed and read.
     */
    private val component = (RuntimeEnvironment.getApplication() as ComponentHolder).component() as SingletonComponent

    /**
     * Runs every queued main-looper task, so posted UI work finishes before the next step or
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun subject(questionCount: Int) = SubjectInfo(SubjectScore("Cryptography"), questionCount)

    /** An exam with questions in three subjects on the server, the user's quizzes stored, then the weakest-subject destination. */
    private fun open(vararg quizzes: Quiz): LaunchActivity {
        val exam = ExamMetadata(CompositeKey("SECPLUS"), "Security+")
        component.questionServer.appBundle = AppBundle(listOf(exam))
        component.userDatastore.selectExam(exam)
        // Serials are the subject's first letter plus a number (C1 to C4, N1 to N4, M1 to M2), and
        // "yes" is always the right choice.
        component.questionServer.setQuestions("SECPLUS", listOf("Crypto" to 4, "Network" to 4, "Malware" to 2).flatMap { (name, count) ->
            (1..count).map { Question("${name[0]}$it", correctChoices = setOf("yes"), subject = Subject(name), text = "$name $it?", choices = listOf("yes", "no")) }
        })
        component.userDatastore.quizzes = quizzes.toList()
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Navigates straight to the screen after setup, then idles so the screen can load.
        activity.navController.navigate(R.id.weakestSubjectDestination)
        idle()
        return activity
    }

    /**
     * The last fragment in the navigation host's child manager, which is the screen now shown.
     */
    private fun screen(activity: LaunchActivity) =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private fun ConfigureLanvoLorFragment.shown(): List<String> = visibleTexts(requireView())

    /**
     * Walks the tree depth-first in child order and skips hidden views along with everything under
     * them, so the list holds only what is visible, in layout order.
     */
    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A right answer selects "yes" and a wrong one selects "no", matching the seeded questions.
     */
    private fun answered(vararg answers: Pair<String, Boolean>) =
        Quiz(answers = answers.map { (serial, right) -> Answer(right, setOf(if (right) "yes" else "no"), serial) })

    @Test
    fun weakestSubjectShownThenItsQuizTakenAndStoredWithTheExam() {
        // Crypto has C1 right and C2 and C3 wrong, which is 1 of 3 or 33 %. Network has three of
        // four right, 75 %, and Malware is unanswered, so Crypto is the weakest.
        val activity = open(answered("C1" to true, "C2" to false, "N1" to true), answered("C3" to false, "N2" to true, "N3" to true, "N4" to false))
        val fragment = screen(activity) as ConfigureLanvoLorFragment
        assertEquals(listOf("Weakest subject quiz", "Back", "Crypto", "1/3", "33 %", "Questions", "4", "1", "4", "Unlock with Premium"),
            fragment.shown())
        // Without premium, Start opens a bottom sheet instead of starting the quiz.
        fragment._binding!!.btnStartQuiz.performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog() is BottomSheetDialog)

        component.appStore.purchase("premium")
        idle()
        // After the purchase, setting the slider to 3 is shown back as the count 3.
        fragment._binding!!.slider.value = 3f
        idle()
        assertEquals("3", fragment._binding!!.questionCountValue.text.toString())
        // Taken before starting, so the stored quiz's creation time can be checked against it.
        val before = component.clock.now()
        fragment._binding!!.btnStartQuiz.performClick()
        idle()

        assertEquals(R.id.takeQuizDestination, activity.navController.currentDestination!!.id)
        // The quiz serves C1 to C3 in order. Each page shows "Question n of 3: serial", and the
        // test answers yes, submits and moves on, pressing Finish on the last page.
        for (serial in listOf("C1", "C2", "C3")) {
            val quizView = screen(activity).requireView() as ViewGroup
            val texts = (0 until quizView.childCount).map { quizView.getChildAt(it) as TextView }
            assertEquals("Question ${serial.last()} of 3: $serial", texts[0].text.toString())
            listOf("yes", "Submit", if (serial == "C3") "Finish" else "Next").forEach { tap ->
                ((0 until quizView.childCount).map { quizView.getChildAt(it) as TextView }.first { it.text == tap }).performClick()
                idle()
            }
        }
        // single fails unless exactly one stored quiz is in this mode.
        val stored = component.userDatastore.quizzes.single { it.mode == QuizMode.WEAKEST_SUBJECT }
        assertEquals(listOf("C1", "C2", "C3"), stored.questionSerials)
        assertEquals("SECPLUS", stored.examGuid)
        assertNotEquals(null, stored.examVersion)
        assertEquals(false, stored.createdAt.dateTime.isBefore(before))
        // Back from the quiz returns to stats, not to the setup screen.
        activity.onBackPressed(); idle()
        assertEquals(R.id.statsDestination, activity.navController.currentDestination!!.id)
    }

    @Test
    fun withNoAnsweredSubjectThePlaceholderShowsTheEmptyStateAndStartSaysNoQuestions() {
        // With no past quizzes, no subject has a score, so the placeholder shows.
        val activity = open()
        val fragment = screen(activity) as ConfigureLanvoLorFragment
        assertEquals(listOf("Weakest subject quiz", "Back", "Subject area", "X of Y correct", "-- %", "No questions yet",
            "Answer a few quizzes first, then your weakest subject shows here.", "Questions", "0", "Unlock with Premium"), fragment.shown())
        // An empty subject answers Start with a toast and never opens the premium sheet.
        fragment._binding!!.btnStartQuiz.performClick()
        idle()
        assertEquals("This subject has no questions to quiz on yet.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun sliderMaxStaysWithin2To100AndButtonTextFollowsPriority() {
        // Only an exam selection is needed, because the view model is built directly without any
        // screen.
        ExamMetadata(CompositeKey("SEC-PLUS")).let { component.userDatastore.updateExams(AppBundle(listOf(it))); component.userDatastore.selectExam(it) }
        val viewModel = ConfigureLanvoLorViewModel(component.subjectRepository, component.userDatastore, component.selectedExamStore)
        val state = viewModel.currentState()
        fun viewState(count: Int, premium: Boolean) =
            viewModel.toViewState(state.copy(subjectInfo = subject(count), hasPremiumAccess = premium))

        // The slider maximum is the question count held within 2 and 100: 0 and 1 give 2, 40 stays
        // 40, and 250 gives 100.
        assertEquals(listOf(2, 2, 40, 100), listOf(0, 1, 40, 250).map { viewState(it, true).sliderMaxValue })
        // unpaid wins over an empty subject; then empty; then start
        assertEquals(R.string.configure_quiz_unlock_button, viewState(0, false).startQuizButtonTextRes)
        // With premium, an empty subject shows the no-questions text, and 12 questions show the
        // start text.
        assertEquals(R.string.configure_quiz_no_questions_button, viewState(0, true).startQuizButtonTextRes)
        assertEquals(R.string.configure_quiz_start_button, viewState(12, true).startQuizButtonTextRes)
    }
}
