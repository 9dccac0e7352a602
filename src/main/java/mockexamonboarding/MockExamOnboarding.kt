/*
 * State, steps, effects and page models of mock exam onboarding. A step is either a fixed stage or
 * an ExamSelectionStep that says whether going on is allowed. Effects tell the screen to stay,
 * leave, dismiss, show loading or the subscribe offer, or start a MockExamSession. The UI state
 * holds the pages as an immutable list with the index of the shown one.
 */
package mockexamonboarding

import com.cyriro.android.api.common.MockExam
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.util.AccessibleText
import mockexamsession.MockExamSession
import kotlinx.collections.immutable.ImmutableList
import java.time.LocalDateTime

/** Where mock exam onboarding stands. */
sealed interface OnboardingStep

/** The user chose to go on with the selected exam; [allowed] says whether that may happen. */
data class ExamSelectionStep(val allowed: Boolean) : OnboardingStep

enum class FixedStep : OnboardingStep { Intro, Loading, Exams }

/**
 * selectedExamId is null until an exam is picked.
 */
data class MockExamOnboardingState(
    val title: String,
    val exams: List<MockExam>,
    val quizzes: List<Quiz>,
    val time: LocalDateTime,
    val isPremium: Boolean,
    val pageIndex: Int,
    val selectedExamId: String?,
    val showTimer: Boolean,
    val step: OnboardingStep,
)

sealed interface OnboardingEffect

object Stay : OnboardingEffect

object Exit : OnboardingEffect

object Dismiss : OnboardingEffect

object ShowLoading : OnboardingEffect

object ShowSubscribe : OnboardingEffect

data class StartExam(val session: MockExamSession) : OnboardingEffect

/**
 * Pages form a sealed set of three, so a when over them needs no else branch.
 */
sealed interface OnboardingPage {
    data class ExamList(val header: String, val entries: List<ExamOption>) : OnboardingPage

    data class ExamDetails(
        val header: String,
        val description: String,
        val questions: String,
        val time: AccessibleText,
        val showTimer: Boolean,
    ) : OnboardingPage

    /**
     * Start carries no data, so one shared object serves every list.
     */
    object Start : OnboardingPage
}

/**
 * takenDateBadge is text ready for the badge, not a date value.
 */
data class ExamOption(val id: String, val examTitle: String, val takenDateBadge: String, val selected: Boolean)

data class MockExamOnboardingUiState(
    val pages: ImmutableList<OnboardingPage>,
    val currentPageIndex: Int,
    val pageIndicator: AccessibleText,
    val backButtonEnabled: Boolean,
    val nextButtonEnabled: Boolean,
    val nextButtonText: Int,
)
