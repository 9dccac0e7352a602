/*
 * Robolectric UI tests for the stats screen, each running a real LaunchActivity wired to the
 * application's singleton component. Every test first seeds one exam into the question server and
 * user datastore. It then launches the activity and drains the main looper before clicking views
 * and checking text, dialogs, navigation and stored data. The helpers find the StatsFragment under
 * the primary navigation fragment, lay out its RecyclerView so rows exist, and read child
 * TextViews. The Rx IO scheduler is swapped for trampoline before each test and restored
 * afterwards, so background work finishes inline before idle() returns.
 */
package app.stats

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.settings.studyreminders.StudyRemindersViewModel
import com.google.android.material.button.MaterialButton
import di.SingletonComponent
import analyticsservice.Analytics
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import presenter.ReminderController
import quiz.QuizMode
import util.AlarmManagerWrapper
import util.NotificationUtil
import util.PermissionUtil
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class StatsFragmentTest {
    /**
     * A getter rather than a stored field, so each use reads the component of the application
     * Robolectric created for the current test.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as components.ComponentHolder).component() as SingletonComponent

    /**
     * Work subscribed on the IO scheduler runs inline on the calling thread, so saved data and
     * emitted states are in place by the time idle() returns.
     */
    @Before
    fun ioOnTheTestThread() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    /**
     * Removes every RxJavaPlugins hook, so the scheduler override cannot leak into other test
     * classes.
     */
    @After
    fun reset() = RxJavaPlugins.reset()

    private fun launch(): LaunchActivity {
        // This must happen before the activity is built: with an exam already selected, the launch
        // lands on the stats destination instead of exam selection.
        ExamMetadata(CompositeKey("EXAM1"), "Sec+").let { component.questionServer.appBundle = AppBundle(listOf(it)); component.userDatastore.selectExam(it) }
        // setup() drives create, start and resume; idle() then runs the posted main-thread work,
        // such as navigation and the first state delivery.
        return Robolectric.buildActivity(LaunchActivity::class.java).setup().get().also { idle() }
    }

    /**
     * Runs every task queued on the paused main looper; the tests call it after each click or data
     * change because UI updates are posted rather than applied at once.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Expects exactly one child fragment under the nav host; single() throws if a second fragment
     * is attached there.
     */
    private fun stats(activity: LaunchActivity) =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single() as StatsFragment

    /**
     * Returns null rather than throwing when no SimpleDialogFragment is attached, so a test can
     * assert that a dialog is gone.
     */
    private fun dialog(fragment: StatsFragment) =
        fragment.childFragmentManager.fragments.filterIsInstance<SimpleDialogFragment>().singleOrNull()

    private fun rowTexts(fragment: StatsFragment): List<String> {
        val list = fragment.binding.recyclerView
        // Under Robolectric the list creates no row views until it is measured and laid out; a
        // 1080x1920 box is tall enough for every row here, so childCount equals the number of
        // rows. Each row is cast to TextView.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    private fun visibleTexts(activity: LaunchActivity): List<String> {
        // Takes the last child fragment as the current destination, then reads every direct child
        // of its root view as a TextView.
        val screen = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last().requireView()
        return (0 until (screen as android.view.ViewGroup).childCount).map { (screen.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun examDateButtonPicksDateAndPromptsOnceWhenPassed() {
        val fragment = stats(launch())
        val button = fragment.requireView().findViewById<MaterialButton>(R.id.examDateButton)!!
        assertEquals("Set exam date", button.text.toString())
        assertTrue(button.performClick())
        idle()
        // The date picker is a platform dialog rather than a SimpleDialogFragment, so it is found
        // through ShadowDialog. Confirming without changing anything keeps the picker's initial
        // day, which the next assertion shows is today ("0 days").
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.onClick(picker, DatePickerDialog.BUTTON_POSITIVE)
        idle()
        assertEquals("0 days to your exam", button.text.toString())

        // The past date is written through the data manager rather than the picker; the label
        // still changes, so the button follows whatever date is stored.
        component.userDataManager.saveExamDate(LocalDate.now().minusDays(3)).blockingAwait()
        idle()
        assertEquals("Exam date passed", button.text.toString())
        button.performClick(); idle()
        // Once the date has passed, a click opens a three-button SimpleDialogFragment instead of
        // the picker.
        assertEquals(3, dialog(fragment)!!.buttons.size)
        assertEquals("Exam date passed", fragment.getString(dialog(fragment)!!.titleRes!!))
        dialog(fragment)!!.dismiss(); idle()
        // After that prompt is dismissed, the next click goes straight to the picker and no dialog
        // fragment appears, so the passed-date prompt is shown only once.
        button.performClick(); idle()
        assertTrue(ShadowDialog.getLatestDialog() is DatePickerDialog && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, dialog(fragment))
    }

    @Test
    fun pickedExamDateIsKeptForTheRemindersMadeAfterARestart() {
        // Confirms today's date through the real UI path, so it is persisted.
        stats(launch()).requireView().findViewById<MaterialButton>(R.id.examDateButton)!!.performClick(); idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { onClick(this, DatePickerDialog.BUTTON_POSITIVE) }; idle()
        val app = RuntimeEnvironment.getApplication()
        // A newly built SingletonComponent on the same application models a restart: only data
        // that was persisted can reach the reminders view model.
        val fresh = SingletonComponent(app)
        val alarms = AlarmManagerWrapper(app)
        val reminders = StudyRemindersViewModel(ReminderController(fresh.clock), fresh.appPreferences, fresh.userDatastore,
            NotificationUtil(app, alarms, fresh.clock), PermissionUtil(app), alarms, fresh.clock, app.resources).currentState()
        // The picked date comes back as midnight of today, and the limited-time offer flag is set
        // in the unsaved reminders.
        assertEquals(LocalDate.now().atStartOfDay(), reminders.examDate)
        assertTrue(reminders.unsavedStudyReminders.includeLimitedTimeOffer)
    }

    @Test
    fun tapOnStudyActivityShowsItCollapsedWithoutItsQuizRowsAndSavesIt() {
        val fragment = stats(launch())
        // A weakest-subject quiz with 1 correct and 1 incorrect reads "1 of 2"; it sits at index 1
        // because row 0 is the study activity header.
        component.userDataManager.setQuizzes(listOf(Quiz("q1", mode = QuizMode.WEAKEST_SUBJECT, numCorrect = 1, numIncorrect = 1)))
        idle()
        assertEquals("Weakest Subject Quiz: 1 of 2 correct", rowTexts(fragment)[1])
        // Tapping the header collapses it. The quiz rows disappear while the upgrade and help rows
        // stay, and the collapsed choice is saved under the "StudyActivity" preference.
        fragment.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle()
        assertEquals(listOf("Study activity (collapsed)", "Upgrade for full stats", "How are missed questions counted?"), rowTexts(fragment))
        assertTrue(component.preferences.getBoolean("StudyActivity", false))
    }

    @Test
    fun quizRowsOpenResultsOrTheQuestionOfTheDay() {
        val activity = launch()
        val fragment = stats(activity)
        // Answers 1 to 3 are correct (it < 4) and answer 4 is wrong.
        val answers = (1..4).map { com.cyriro.android.api.common.Answer(it < 4, setOf("a"), "s$it") }
        component.userDataManager.setQuizzes(listOf(Quiz("q1", mode = QuizMode.TIMED, numCorrect = 3, numIncorrect = 1, answers = answers),
            Quiz("d1", mode = QuizMode.QOTD, numCorrect = 1)))
        idle()
        // The score combines both quizzes: (3 + 1) correct out of (4 + 1) answered is 4/5, which
        // is 80%.
        assertEquals("80%", fragment.requireView().findViewById<TextView>(R.id.statsScoreValue)!!.text.toString())
        assertEquals(listOf("Study activity", "Timed Quiz: 3 of 4 correct", "Question of the Day: 1 of 1 correct", "Upgrade for full stats",
            "How are missed questions counted?"), rowTexts(fragment))
        fragment.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick(); idle()
        assertEquals(R.id.quizResultsDestination, activity.navController.currentDestination!!.id)
        // The results screen shows 75, the timed quiz alone at 3 of 4.
        assertEquals(listOf("Timed Quiz Results", "75"), visibleTexts(activity))
        activity.onBackPressed(); idle()
        assertEquals(R.id.statsDestination, activity.navController.currentDestination!!.id)
        // The fragment is fetched again after going back, and its list is laid out again before
        // row 2 is looked up.
        stats(activity).binding.recyclerView.let { it.measure(0, 0); it.layout(0, 0, 1080, 1920); it.findViewHolderForAdapterPosition(2)!!.itemView.performClick() }
        idle()
        assertEquals(R.id.takeQuizDestination, activity.navController.currentDestination!!.id)
        // The question-of-the-day row opens the take-quiz screen, passing the quiz through the
        // serializable "Params" argument.
        assertEquals("d1", (activity.navController.currentBackStackEntry!!.arguments!!.getSerializable("Params") as com.cyriro.android.takequiz.TakeQuizParams).quiz.objectId)
    }

    @Test
    fun feedbackIsSentThenThanked_linkOpensBrowser_tabIsTracked_upgradeRowUntilPaid() {
        // The user is set before launch so that feedback is tagged with its id.
        component.userDatastore.user = ParseUser("a@b.c", id = "U1")
        val fragment = stats(launch())
        assertTrue(Analytics.client.trackedEvents.any { it.eventProperties["screen"] == "Stats Tab" })
        // Shows a tip dialog whose single button has the id tipViewIsntRight; tapping that button
        // sends feedback and swaps the message for a thank-you.
        fragment.presenter.simpleDialogUtil.show(null, "Tip", arrayOf(SimpleDialogFragment.ButtonConfig(R.id.tipViewIsntRight, R.string.ok, 0, R.color.dialogButtonPrimary)), true)
        idle()
        (dialog(fragment)!!.dialog!!.findViewById<android.view.View>(R.id.tipViewIsntRight))!!.performClick()
        idle()
        assertEquals("Thanks for your feedback!", dialog(fragment)!!.message)
        // Feedback is recorded as a triple of exam key, user id and the fixed text.
        assertEquals(listOf(Triple("EXAM1", "U1", "This isn't right")), component.questionServer.statsFeedback)

        // Called only for its layout side effect, so that view holders exist for the lookup below.
        rowTexts(fragment)
        val link = fragment.binding.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView as TextView
        // The help row's text carries exactly one ClickableSpan; invoking it starts an ACTION_VIEW
        // intent.
        val span = (link.text as android.text.Spanned).getSpans(0, link.text.length, android.text.style.ClickableSpan::class.java).single()
        span.onClick(link)
        idle()
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)

        assertTrue("Upgrade for full stats" in rowTexts(fragment))
        // Buying premium through the store removes the upgrade row on the next data pass.
        component.appStore.purchase("premium")
        idle()
        assertTrue("Upgrade for full stats" !in rowTexts(fragment))
    }
}
