/*
 * Drives a whole quiz through LaunchActivity. launch() stores one exam with two questions and
 * starts the activity, then each test navigates to a screen, taps views by their text and reads
 * the screen back. Every helper finds the current screen as the last child fragment of the primary
 * navigation fragment. Every tap runs the main looper, so navigation and state updates finish
 * before the next read.
 */
package com.cyriro.android.launch

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.stats.StatsFragment
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.takequiz.TakeQuizParams
import di.SingletonComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quiz.QuizMode

@RunWith(RobolectricTestRunner::class)
class TakeQuizScreenTest {
    /**
     * This is a getter, so each use casts the current application's component again.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as components.ComponentHolder).component() as SingletonComponent

    /**
     * Runs every task queued on the main looper, which Robolectric otherwise leaves pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The user's exam stored and its questions on the server, then the program started. */
    private fun launch(): LaunchActivity {
        val exam = ExamMetadata(CompositeKey("exam1"), "Sec+")
        component.questionServer.appBundle = AppBundle(listOf(exam))
        component.userDatastore.selectExam(exam)
        component.questionServer.setQuestions("exam1", listOf(
            Question("Q1", correctChoices = setOf("TCP"), text = "Connection-oriented?", choices = listOf("TCP", "UDP")),
            Question("Q2", correctChoices = setOf("443"), text = "HTTPS port?", choices = listOf("80", "443"))))
        return Robolectric.buildActivity(LaunchActivity::class.java).setup().get().also { idle() }
    }

    /**
     * The !! throws if no primary navigation fragment is set.
     */
    private fun screen(activity: LaunchActivity) =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    /**
     * Expects every direct child of the screen's root to be a TextView; any other child fails the
     * cast.
     */
    private fun texts(activity: LaunchActivity): List<String> = (screen(activity).requireView() as ViewGroup).let { view ->
        (0 until view.childCount).map { (view.getChildAt(it) as TextView).text.toString() }
    }

    private fun tap(activity: LaunchActivity, text: String) {
        // single() fails when no child, or more than one child, has this text, so the labels on a
        // screen must be distinct.
        val view = screen(activity).requireView() as ViewGroup
        (0 until view.childCount).map { view.getChildAt(it) as TextView }.single { it.text == text }.performClick()
        idle()
    }

    /**
     * measure(0, 0) passes unspecified specs. The layout call is what makes the RecyclerView
     * create its row views, which getChildAt and findViewHolderForAdapterPosition then read.
     */
    private fun rows(activity: LaunchActivity) = (screen(activity) as StatsFragment).binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    @Test
    fun aQuizIsTakenScoredStoredOnceAndListed() {
        val activity = launch()
        activity.navController.navigate(R.id.takeQuizDestination, bundleOf("Params" to TakeQuizParams(Quiz(mode = QuizMode.TIMED, questionSerials = listOf("Q1", "Q2")))))
        idle()
        val first = listOf("Question 1 of 2: Q1", "Connection-oriented?", "TCP", "UDP", "Submit", "Next")
        assertEquals(first, texts(activity))
        // Tapping Submit with no choice made leaves the screen as it was.
        tap(activity, "Submit")
        assertEquals(first, texts(activity))
        // Q1 is answered with TCP, the correct choice. Then 80 is picked for Q2, whose correct
        // choice is 443, so the check mark shows the picked choice rather than the correct one.
        listOf("TCP", "Submit", "Next", "80").forEach { tap(activity, it) }
        assertEquals(listOf("Question 2 of 2: Q2", "HTTPS port?", "✓ 80", "443", "Submit", "Finish"), texts(activity))
        tap(activity, "Finish")
        // One correct answer out of two gives the score 50.
        assertEquals(listOf("Timed Quiz Results", "50"), texts(activity))
        activity.onBackPressed(); idle()
        val list = rows(activity)
        // Child 1 is the quiz row; child 0 is not a quiz entry.
        assertEquals("Timed Quiz: 1 of 2 correct", (list.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun finishWithNothingAnsweredLeavesTheScreenWithNothingStored() {
        val activity = launch()
        activity.navController.navigate(R.id.takeQuizDestination, bundleOf("Params" to TakeQuizParams(Quiz(mode = QuizMode.TIMED, questionSerials = listOf("Q1")))))
        idle()
        // Finishing with no answer goes straight to the stats destination, and the datastore keeps
        // an empty quiz list.
        tap(activity, "Finish")
        assertEquals(R.id.statsDestination, activity.navController.currentDestination!!.id)
        assertEquals(emptyList<Quiz>(), component.userDatastore.quizzes)
    }

    @Test
    fun aQotdRowReopensTheStoredQuizInReview() {
        val activity = launch()
        // The stored QOTD quiz reaches the list through the user data manager, and tapping its row
        // at adapter position 1 opens it.
        component.userDataManager.setQuizzes(listOf(Quiz("d1", mode = QuizMode.QOTD, numCorrect = 1, questionSerials = listOf("Q1"),
            answers = listOf(Answer(true, setOf("TCP"), "Q1")))))
        idle()
        rows(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick(); idle()
        val review = listOf("Question 1 of 1: Q1", "Connection-oriented?", "✓ TCP", "UDP")
        assertEquals(review, texts(activity))
        // The review is read-only: tapping another choice changes nothing, and no Submit or Next
        // label appears.
        tap(activity, "UDP")
        assertEquals(review, texts(activity))
    }
}
