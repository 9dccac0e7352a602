package com.cyriro.android.authentication.selectexam

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.launch.LaunchActivity
import components.ComponentHolder
import di.SingletonComponent
import org.junit.Assert.assertEquals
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

    private fun open(): RecyclerView {
        component.userDatastore.updateExams(AppBundle(listOf("secplus", "cysa").map {
            ExamMetadata(CompositeKey(it.uppercase()), examData = ExamKey(it))
        }))
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SelectExamFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.fragments.last() as SelectExamFragment).requireView() as RecyclerView
    }

    private fun RecyclerView.rows(): List<TextView> {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) as TextView }
    }

    @Test
    fun tappingARowChoosesItsExam() {
        val list = open()
        assertTrue(component.analytics.trackedEvents.any { it.eventProperties["screen"] == "Onboarding Select Exam" })
        assertEquals(listOf("secplus", "cysa"), list.rows().map { it.text.toString() })
        assertEquals(listOf(false, false), list.rows().map { it.isSelected })

        list.rows()[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true), list.rows().map { it.isSelected })
        assertEquals("cysa, Selected", list.rows()[1].contentDescription)
    }

    @Test
    fun storedExamUrlChoosesTheExamItLinksTo() {
        app.getSharedPreferences("cyriro", Context.MODE_PRIVATE).edit().putString("examUrl", "https://example.com/exams/secplus").commit()
        assertEquals(listOf(true, false), open().rows().map { it.isSelected })
    }
}
