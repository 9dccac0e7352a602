/*
 * Tests the switch-exam view model in two modes, chosen by the SwitchVersionOnly entry in
 * SavedStateHandle: absent for switching exams and true for changing only the version. Each helper
 * call clears the recorded Leanplum states and resets the bundle and selection, so the analytics
 * event and Leanplum state logged at construction can be checked on their own. States are then
 * mapped through buildUiState and onStateEvent to check titles, icons, button enabling, loader
 * visibility and error events.
 */
package com.cyriro.android.settings.switchexam

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.*
import com.cyriro.android.itcybersecurity.R
import com.leanplum.Leanplum
import analyticsservice.Analytics
import userdatastore.SelectedExamStore
import userdatastore.UserDatastore
import mappers.SwitchExamMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reactive.TimerScheduler
import switchexamstate.*
import usecases.UseCases
import versionselection.VersionMapper

@RunWith(RobolectricTestRunner::class)
class SwitchExamViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val datastore = UserDatastore(context.getSharedPreferences("user", Context.MODE_PRIVATE))
    private val analytics = Analytics()
    /**
     * The composite key pairs a guid with a version. old and new share guid e1 and id sec, while
     * other is a separate exam.
     */
    private fun exam(guid: String, id: String, version: String) = ExamMetadata(CompositeKey(guid, ExamVersion(id, name = version)), id)
    private val old = exam("e1", "sec", "SY0-601")
    private val new = exam("e1", "sec", "SY0-701")
    private val other = exam("e2", "cysa", "CS0-003")
    private val selected = ExamData("sec", old.compositeKey)
    private val store = SelectedExamStore(datastore)

    private fun viewModel(versionOnly: Boolean?): SwitchExamViewModel {
        // Leanplum.states is reached through the class, not through an instance, so it is cleared
        // before each construction; the list then holds only this view model's entry.
        Leanplum.states.clear()
        datastore.appBundle = AppBundle(listOf(old, other, new))
        datastore.selectExam(old)
        return SwitchExamViewModel(UseCases(SwitchExamMapper(), VersionMapper()), store, TimerScheduler(), analytics, datastore,
            SavedStateHandle(if (versionOnly == null) emptyMap() else mapOf("SwitchVersionOnly" to versionOnly)))
    }

    /**
     * Casts buildUiState's result to SwitchExamUiState so its fields can be read.
     */
    private fun SwitchExamViewModel.ui(state: SwitchExamViewState) = buildUiState(state) as SwitchExamUiState

    @Test
    fun switchExamFlow() {
        val viewModel = viewModel(null)
        assertEquals(listOf("Settings_ExamSelectionViewed"), analytics.events)
        assertEquals(listOf("Settings ExamSelection"), Leanplum.states)
        // Opening the screen leaves the stored selection on the old version.
        assertEquals(selected, store.examData)
        val state = viewModel.currentState() as SwitchExamViewState
        // Only versions of the selected guid are listed, with new ahead of old even though the
        // bundle lists old first; other is excluded.
        assertEquals(listOf(new, old), state.versionSelection.versions)
        val ui = viewModel.ui(state)
        assertEquals(listOf(R.string.switch_exam_title, R.string.switch_exam_button_switch_exam), listOf(ui.title, ui.actionButtonText))
        assertEquals(false, ui.actionButtonEnabled)
        val chosen = state.copy(examSelection = state.examSelection.copy(chosenExam = ExamData("CySA+", other.compositeKey)))
        // Choosing a different exam enables the action button.
        assertEquals(true, viewModel.ui(chosen).actionButtonEnabled)
        val loading = viewModel.ui(chosen.copy(result = SwitchExamResultKind.LOADING))
        // In exam mode, loading disables the tabs and the button and shows the exam loader in
        // place of the content.
        assertEquals(listOf(false, false, true, false), listOf(loading.tabsEnabled, loading.actionButtonEnabled, loading.selectExamLoadingVisible, loading.contentVisible))
        // In exam mode a failure with a message becomes ErrorMessage carrying that text, while
        // FAILED maps to the exam error title.
        assertEquals(ErrorMessage("offline"), viewModel.onStateEvent(state.copy(result = SwitchExamFailure("offline"))))
        assertEquals(ErrorTitleState(R.string.switch_exam_error_title), viewModel.onStateEvent(state.copy(result = SwitchExamResultKind.FAILED)))
    }

    @Test
    fun versionOnlyFlowKeepsTheStoredVersionUntilConfirmed() {
        val viewModel = viewModel(true)
        assertEquals(listOf("Settings_ExamVersionSelectionViewed"), analytics.events)
        assertEquals(listOf("Settings ExamVersionSelection"), Leanplum.states)
        // Version mode also leaves the stored selection untouched when the screen opens.
        assertEquals(selected, store.examData)
        val state = viewModel.currentState() as SwitchExamViewState
        val ui = viewModel.ui(state)
        assertEquals(listOf(R.string.switch_exam_review_versions_title, R.drawable.icon_versions, R.string.switch_exam_button_change_version),
            listOf(ui.title, ui.icon, ui.actionButtonText))
        assertEquals(false, ui.actionButtonEnabled)
        // Choosing the new version, keeping the old ExamData with only its key swapped, enables
        // the button.
        val chosen = state.copy(versionSelection = state.versionSelection.copy(chosenVersion = selected.copy(compositeKey = new.compositeKey)))
        assertEquals(true, viewModel.ui(chosen).actionButtonEnabled)
        val loading = viewModel.ui(chosen.copy(result = SwitchExamResultKind.LOADING))
        // Unlike exam mode, the tabs stay enabled while the version loader shows.
        assertEquals(listOf(true, true, false), listOf(loading.tabsEnabled, loading.versionLoadingVisible, loading.actionButtonEnabled))
        // In version mode a failure with a message gives SwitchExamIdle, and FAILED uses the
        // version-specific error title.
        assertEquals(SwitchExamIdle, viewModel.onStateEvent(state.copy(result = SwitchExamFailure("offline"))))
        assertEquals(ErrorTitleState(R.string.switch_exam_version_error_title), viewModel.onStateEvent(state.copy(result = SwitchExamResultKind.FAILED)))
    }
}
