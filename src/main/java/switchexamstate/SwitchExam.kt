/*
 * Types for the switch exam screen: its mode, the request result, the view state, one-shot effects
 * and the drawn UI state. The enums implement the sealed interfaces, so a when over
 * SwitchExamResult or SwitchExamEffect covers constants and data cases together. @JvmField exposes
 * the fields to Java directly.
 */
package switchexamstate

import com.cyriro.android.api.SelectedExamData.ExamData
import examselection.ExamSelection
import examselection.ExamSelectionUi
import versionselection.SwitchExamState
import versionselection.SwitchExamUi

enum class SwitchExamMode { SWITCH_EXAM, SELECT_VERSION }

sealed interface SwitchExamResult

/**
 * FAILED carries no text; SwitchExamFailure is the case that carries a message.
 */
enum class SwitchExamResultKind : SwitchExamResult { IDLE, LOADING, FAILED, COMPLETED }

data class SwitchExamFailure(@JvmField val message: String) : SwitchExamResult

data class SwitchExamViewState(
    @JvmField val selectingVersion: Boolean,
    @JvmField val selectedExam: ExamData,
    @JvmField val examSelection: ExamSelection,
    @JvmField val versionSelection: SwitchExamState,
    @JvmField val mode: SwitchExamMode,
    @JvmField val result: SwitchExamResult
)

sealed interface SwitchExamEffect

/**
 * The effect used when there is nothing to do.
 */
object SwitchExamIdle : SwitchExamEffect

data class ErrorMessage(@JvmField val message: String) : SwitchExamEffect

data class ErrorTitleState(@JvmField val title: Int) : SwitchExamEffect

/**
 * CLOSE and NONE are effects as well, alongside the idle and error cases.
 */
enum class SwitchExamAction : SwitchExamEffect { CLOSE, NONE }

data class SwitchExamUiState(
    val title: Int,
    val icon: Int,
    val selectTab: ExamSelectionUi,
    val reviewTab: SwitchExamUi,
    val tabsEnabled: Boolean,
    val actionButtonEnabled: Boolean,
    val actionButtonText: Int,
    val versionLoadingVisible: Boolean,
    val mode: SwitchExamMode,
    val selectExamLoadingVisible: Boolean,
    val switchExamTabVisible: Boolean,
    val contentVisible: Boolean,
    val selectVersionPromptVisible: Boolean,
    val selectedExamHeaderVisible: Boolean,
    val actionButtonVisible: Boolean
)
