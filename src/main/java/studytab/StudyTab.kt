/*
 * Models the study tab. In the navigation type, QuizResume and StudyConfirm wrap the next step, so
 * steps chain, e.g. StudyConfirm(QuizResume(params, QuizLaunch(params))). The full tab state
 * carries the pending navigation, the view state holds what is drawn, and each action carries new
 * values for the state. DirectNavigation is a plain class, so two instances are never equal,
 * unlike the data classes.
 */
package studytab

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.study.quizconfig.QuizConfigBottomSheetParams
import com.cyriro.android.takequiz.TakeQuizParams
import calendar.StudyCalendar
import calendar.StudyMode
import common.StudySubtitle
import common.StudyTabTheme
import upsell.StudySource
import java.time.LocalDateTime

/** Where a quiz button of the study tab leads. */
sealed interface StudyTabNavigation {
    /**
     * The single destination that leads nowhere, used when nothing is pending.
     */
    object None : StudyTabNavigation
}

/** Opens a quiz with its questions as they are. */
data class QuizLaunch(val params: TakeQuizParams) : StudyTabNavigation

/** Opens a quiz whose questions are fetched first. */
data class QuizFetch(val params: TakeQuizParams) : StudyTabNavigation

/** Opens the quiz type's own screen, without a setup sheet. */
class DirectNavigation : StudyTabNavigation

/** Opens a quiz setup sheet. */
data class StudySetup(val params: QuizConfigBottomSheetParams, val source: StudySource) : StudyTabNavigation

/** Offers to resume the unfinished quiz before going to [next]. */
data class QuizResume(val params: TakeQuizParams, val next: StudyTabNavigation) : StudyTabNavigation

/** Asks the user to confirm before going to [next]. */
data class StudyConfirm(val next: StudyTabNavigation) : StudyTabNavigation

/**
 * The tab's whole state as one immutable value, so any change makes a copy; navigation holds the
 * pending step, None when there is none.
 */
data class StudyTabState(
    val examData: ExamData?,
    val hasPremium: Boolean,
    val quizzes: List<Quiz>,
    val qotdQuestion: Question?,
    val startDate: LocalDateTime?,
    val examDate: LocalDateTime?,
    val activeQuiz: Quiz?,
    val theme: StudyTabTheme,
    val now: LocalDateTime,
    val calendarMode: StudyMode,
    val calendarCollapsed: Boolean,
    val locked: Boolean,
    val navigation: StudyTabNavigation,
    val showReferral: Boolean,
)

/**
 * What the tab draws, as ready values: Int fields for the header image and colours, text, the
 * calendar and flags.
 */
data class StudyTabViewState(
    val headerImage: Int,
    val headerTitleColor: Int,
    val headerBackgroundColor: Int,
    val subtitle: StudySubtitle,
    val subtitleTextColor: Int,
    val subtitleLinkColor: Int,
    val examNameTextColor: Int,
    val examName: String,
    val calendar: StudyCalendar,
    val quizButtonColor: Int,
    val showsUpgrade: Boolean,
    val showsQotd: Boolean,
    val todayText: String,
    val locked: Boolean,
)

/** What changed for the study tab; each replaces one field of its state. */
sealed class StudyTabAction {
    data class ExamSelected(val value: ExamData?) : StudyTabAction()
    data class LoadingChanged(val value: Boolean) : StudyTabAction()
    data class QuizzesLoaded(val value: List<Quiz>) : StudyTabAction()
    data class QuestionChanged(val value: Question?) : StudyTabAction()
    data class EndDateChanged(val value: LocalDateTime?) : StudyTabAction()
    data class ExamDateChanged(val value: LocalDateTime?) : StudyTabAction()
    data class LastQuizChanged(val value: Quiz?) : StudyTabAction()
    /**
     * Theme and time arrive together so one action keeps them consistent; e.g.
     * StudyTabTheme.fromTime gives DAY at 17:59 and NIGHT at 18:00.
     */
    data class ZoneChanged(val theme: StudyTabTheme, val now: LocalDateTime) : StudyTabAction()
    data class ModeChanged(val value: StudyMode) : StudyTabAction()
    data class FlagChanged(val value: Boolean) : StudyTabAction()
    data class LockChanged(val value: Boolean) : StudyTabAction()
    data class ReferralChanged(val value: Boolean) : StudyTabAction()
}
