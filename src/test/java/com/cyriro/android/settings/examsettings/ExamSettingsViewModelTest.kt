/*
 * Tests the exam-settings view model, built from a UserDatastore that must hold an app bundle, a
 * selected exam and user exam metadata. buildsTheViewState fills all three and reads the current
 * state. It then maps edited copies through mapViewState and mapEffect to check dates, counts,
 * bulleted messages, button text, icons and effects. The second test adds the inputs one at a time
 * and reads which requirement message is raised at each step.
 */
package com.cyriro.android.settings.examsettings

import android.content.Context
import com.cyriro.android.api.common.*
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.util.AccessibleText
import analyticsservice.Analytics
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import userdatastore.SelectedExamStore
import userdatastore.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import examsettingsstate.*
import examversionupdates.ExamVersionUpdateSource

@RunWith(RobolectricTestRunner::class)
class ExamSettingsViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val datastore = UserDatastore(context.getSharedPreferences("user", Context.MODE_PRIVATE))
    private val v1 = ExamMetadata(CompositeKey("exam-1", ExamVersion("sec", name = "SY0-601")), "Security+", description = "Core security",
        subjects = List(10) { "s$it" }, releaseInfo = ExamMetadata.ReleaseInfo("2021-01-01", null), releaseMessage = "Older content")
    /**
     * v2 differs from v1 only in its composite key: a guid that differs just in letter case and a
     * newer version name. The test still expects both in examVersions, in bundle order.
     */
    private val v2 = v1.copy(compositeKey = CompositeKey("EXAM-1", ExamVersion("sec", name = "SY0-701")))
    private val store = SelectedExamStore(datastore)

    private fun viewModel() = ExamSettingsViewModel(ExamFormatter(context.resources, DateTimeFormatter.ofPattern("yyyy-MM-dd")),
        datastore, context.resources, store, ExamVersionUpdateSource(), Analytics())

    @Test
    fun buildsTheViewState() {
        datastore.appBundle = AppBundle(listOf(v2, v1))
        datastore.selectExam(v1)
        // Three of the ten subjects are disabled, which yields the "7 of 10 subjects" text.
        datastore.userExamMetadata = UserExamMetadata(examDate = ParseDate(LocalDateTime.of(2024, 6, 1, 9, 0)), disabledSubjects = listOf("s1", "s2", "s3"))
        val viewModel = viewModel()
        val state = viewModel.currentState() as ExamSettingsState
        assertEquals(listOf(v2, v1), state.examVersions)
        val view = viewModel.mapViewState(state.copy(updateMessages = listOf("New questions", "Fixes"))) as ExamSettingsViewState
        assertEquals("2024-06-01", view.examDate)
        assertEquals(R.string.exam_settings_edit_date, view.dateButtonText)
        assertEquals("7 of 10 subjects", view.subjectCountText)
        // Each update message gets a bullet prefix, and the messages are joined with CRLF.
        assertEquals("• New questions\r\n• Fixes", view.updateMessages)
        assertEquals("Content version SY0-601 (2021-01-01)", view.contentVersion)
        assertEquals("Older content", view.releaseMessage)
        assertEquals(AccessibleText("Edit version", "Edit version"), view.versionsButtonText)
        // A pending update while more than one version exists hides the versions button and
        // renames it Review versions; the LOADING status clears isNotLoading.
        val pending = viewModel.mapViewState(state.copy(hasPendingUpdate = true, status = SimpleStatus.LOADING)) as ExamSettingsViewState
        assertEquals(listOf(false, "Review versions", false), listOf(pending.showVersionsButton, pending.versionsButtonText.displayText, pending.isNotLoading))
        // With only one version, the same pending update shows the button again, this time with
        // the external-link icon.
        val single = viewModel.mapViewState(state.copy(examVersions = listOf(v1), hasPendingUpdate = true)) as ExamSettingsViewState
        assertEquals(listOf(true, R.drawable.ic_arrow_external_link_inset), listOf(single.showVersionsButton, single.versionsButtonIcon))
        val error = IllegalStateException("offline")
        // A failure status carries its exception into FailureEffect, and EXAM_DATE_SAVED maps to a
        // success message resource.
        assertEquals(FailureEffect(error), viewModel.mapEffect(state.copy(status = FailureStatus(error))))
        assertEquals(MessageEffect(R.string.exam_settings_edit_exam_date_success), viewModel.mapEffect(state.copy(status = SimpleStatus.EXAM_DATE_SAVED)))
    }

    @Test
    fun constructionNeedsExamBundleVersionAndMetadata() {
        // Each call builds a fresh view model and returns the exception message, so successive
        // calls show which requirement fails next as data is added.
        fun message() = assertThrows(IllegalArgumentException::class.java) { viewModel() }.message
        // With nothing stored, the selected-exam check is the first to fail.
        assertEquals("Selected exam is required to open Exam Settings.", message())
        datastore.appBundle = AppBundle(listOf(v1))
        datastore.selectExam(v1)
        // Once a bundle and a selection exist, the missing metadata becomes the failing
        // requirement.
        assertEquals("UserExamMetadata is required to open the Exam Settings.", message())
    }
}
