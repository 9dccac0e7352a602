/*
 * Robolectric flow tests for exam selection through a real LaunchActivity. Each test seeds two
 * exams into the question server before launch. The first test picks a row, continues, and checks
 * that the selection is stored, the stats destination opens and it shows the exam name. The others
 * cover launching with a stored exam and preselection from a stored exam URL. Row views come from
 * laying out the screen's list.
 */
package com.cyriro.android.authentication.selectexam

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.stats.StatsFragment
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.launch.LaunchActivity
import components.ComponentHolder
import di.SingletonComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectExamFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component = (app as ComponentHolder).component() as SingletonComponent
    /**
     * Each exam's composite key is the upper-cased id, while its ExamKey keeps the lower-case id
     * that ends up stored under "examId".
     */
    private val exams = listOf("secplus" to "Security+", "cysa" to "CySA+").map { (id, name) ->
        ExamMetadata(CompositeKey(id.uppercase()), name, examData = ExamKey(id))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): LaunchActivity {
        component.questionServer.appBundle = AppBundle(exams)
        return Robolectric.buildActivity(LaunchActivity::class.java).setup().get().also { idle() }
    }

    /**
     * Expects a single fragment under the nav host; single() throws otherwise.
     */
    private fun LaunchActivity.screen() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single()

    private fun SelectExamFragment.rows(): List<TextView> {
        // Relies on the screen's layout order: the list is the second child of the root and the
        // continue button the third. The list is measured and laid out so its rows exist.
        val list = (requireView() as ViewGroup).getChildAt(1) as RecyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    private fun SelectExamFragment.continueButton() = (requireView() as ViewGroup).getChildAt(2) as Button

    @Test
    fun choosingAnExamAndContinuingStoresItAndOpensItsStats() {
        val activity = start()
        val screen = activity.screen() as SelectExamFragment
        assertTrue(component.analytics.trackedEvents.any { it.eventProperties["screen"] == "Onboarding Select Exam" })
        assertEquals(listOf("Security+", "CySA+"), screen.rows().map { it.text.toString() })
        // Continue stays disabled until a row is selected.
        assertFalse(screen.continueButton().isEnabled)

        screen.rows()[1].performClick()
        idle()
        // Selecting the second row marks only that row as selected.
        assertEquals(listOf(false, true), screen.rows().map { it.isSelected })
        assertTrue(screen.continueButton().isEnabled)
        screen.continueButton().performClick()
        idle()

        assertEquals(R.id.statsDestination, activity.navController.currentDestination!!.id)
        // The lower-case ExamKey id is saved in the app preferences file under "examId".
        assertEquals("cysa", app.getSharedPreferences("cyriro", Context.MODE_PRIVATE).getString("examId", null))
        assertEquals("CySA+", (activity.screen() as StatsFragment).binding.secondTextView.text.toString())
    }

    @Test
    fun startWithAStoredExamOpensTheStatsScreen() {
        // With an exam already stored, selection is skipped and launch opens stats.
        component.userDatastore.selectExam(exams[0])
        assertEquals(R.id.statsDestination, start().navController.currentDestination!!.id)
    }

    @Test
    fun storedExamUrlChoosesTheExamItLinksTo() {
        // A stored exam URL whose last path segment matches the first exam's id preselects that
        // row.
        app.getSharedPreferences("cyriro", Context.MODE_PRIVATE).edit().putString("examUrl", "https://example.com/exams/secplus").commit()
        assertEquals(listOf(true, false), (start().screen() as SelectExamFragment).rows().map { it.isSelected })
    }
}
