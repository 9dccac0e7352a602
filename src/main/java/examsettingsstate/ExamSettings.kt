/*
 * Models the exam settings screen. Its state holds the exam, its versions, the user's exam data,
 * an optional user, a status, a pending-update flag and update messages. It also defines the
 * one-off effects and a view state of ready-made texts and flags. Statuses and effects are sealed,
 * so a when over them can be exhaustive.
 */
package examsettingsstate

import android.content.res.Resources
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.util.AccessibleText
import java.time.format.DateTimeFormatter

/** The resources and date format the exam settings texts are built with. */
class ExamFormatter(@JvmField val resources: Resources, @JvmField val dateFormatter: DateTimeFormatter)

data class ExamSettingsState(
    @JvmField val exam: ExamMetadata,
    @JvmField val examVersions: List<ExamMetadata>,
    @JvmField val userExamMetadata: UserExamMetadata,
    @JvmField val user: ParseUser?,
    @JvmField val status: ExamSettingsStatus,
    @JvmField val hasPendingUpdate: Boolean,
    @JvmField val updateMessages: List<String>
)

sealed interface ExamSettingsStatus

/**
 * These are the statuses with no payload; navigation and failure carry a destination or an error.
 */
enum class SimpleStatus : ExamSettingsStatus { IDLE, LOADING, PROGRESS_RESET, EXAM_DATE_SAVED }

data class NavigationStatus(@JvmField val destination: Int) : ExamSettingsStatus

data class FailureStatus(@JvmField val error: Throwable) : ExamSettingsStatus

sealed interface ExamSettingsEffect

/**
 * Lets effect mapping return a value when the screen has nothing to do.
 */
object NoEffect : ExamSettingsEffect

data class MessageEffect(@JvmField val message: Int) : ExamSettingsEffect

data class FailureEffect(@JvmField val error: Throwable) : ExamSettingsEffect

data class NavigationEffect(@JvmField val destination: Int) : ExamSettingsEffect

/**
 * Most texts arrive as Strings; dateButtonText and versionsButtonIcon are Ints, and the icon may
 * be null.
 */
data class ExamSettingsViewState(
    @JvmField val name: String,
    @JvmField val description: String,
    @JvmField val examDate: String,
    @JvmField val hasExamDate: Boolean,
    @JvmField val dateButtonText: Int,
    @JvmField val subjectCountText: String,
    @JvmField val updateMessages: String,
    @JvmField val hasUpdateMessages: Boolean,
    @JvmField val contentVersion: String,
    @JvmField val releaseMessage: String,
    @JvmField val showVersionsButton: Boolean,
    @JvmField val hasPendingUpdate: Boolean,
    @JvmField val versionsButtonText: AccessibleText,
    @JvmField val versionsButtonIcon: Int?,
    @JvmField val isNotLoading: Boolean
)
