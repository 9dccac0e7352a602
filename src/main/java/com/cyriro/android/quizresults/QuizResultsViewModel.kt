/*
 * Turns a finished quiz into what the results screen shows and into the navigation that leaves it.
 * The init block reads the quiz, the selected exam and a few flags, then stores one initial state.
 * toViewState derives the header, the score gauge, the ranking lists, the mock exam chart and the
 * card visibilities from that state. toNavigationEvent turns the pending action into a retake or a
 * question-of-the-day share, or no navigation. Both overrides read resources, clocks and
 * formatters through the text formatter, so it must be ready before either runs.
 */
package com.cyriro.android.quizresults

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

import androidx.lifecycle.SavedStateHandle

import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.takequiz.TakeQuizParams
import com.cyriro.android.util.AccessibleText

import quizresultsstate.GaugeState
import quizresultsstate.HeaderState
import quizresultsstate.NavigationEvent
import quizresultsstate.NoNavigation
import quizresultsstate.NoNotPassedRankingsItem
import quizresultsstate.NoPassedRankingsItem
import quizresultsstate.NoQotdRankingsItem
import quizresultsstate.NoRankingsItem
import quizresultsstate.QuizResultsState
import quizresultsstate.QuizResultsViewState
import quizresultsstate.RetakeQuiz
import quizresultsstate.ShareQotdAction
import quizresultsstate.ShareQotdQuiz
import quizresultsstate.SimplePendingAction

import userdatastore.AppPreferences
import data.ElkLogger
import userdatastore.SelectedExamStore as SelectedExamRepository
import userdatastore.UserDatastore

import quizmodel.HoursMinutesSeconds
import quizmodel.ProgressionMode
import quiz.QuizMode
import quizmodel.createQuiz

import common.MessageConfigUtil
import common.MockExamResultsMessageConfig
import common.QuizResultsMessageConfig

import formatting.QuizResultsFormatter

import messages.MessageConfig

import viewmodel.NavigationEventStateViewModel as StateViewModel

import qotd.QotdSource

import charts.MockExamChartState

import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * The saved state handle, the selected exam store and the message config util are plain
 * constructor parameters, so only the init block uses them. The other dependencies stay available
 * to the mapping methods as properties.
 */
class QuizResultsViewModel(
    savedStateHandle: SavedStateHandle,
    val textFormatter: QuizResultsFormatter,
    val datastore: UserDatastore,
    val qotdSource: QotdSource,
    val appPreferences: AppPreferences,
    selectedExamData: SelectedExamRepository,
    val elkLogger: ElkLogger,
    messageConfigUtil: MessageConfigUtil
) : StateViewModel<QuizResultsState, QuizResultsViewState, NavigationEvent>() {

    init {
        // requireNotNull throws IllegalArgumentException with the given message, so a missing quiz
        // stops construction before any state exists.
        val quiz = requireNotNull(savedStateHandle.get<Quiz>("Quiz")) { "Quiz is required to launch a QuizResultsFragment." }
        val examData = requireNotNull(selectedExamData.selectedExam) { "You must have a selected exam to launch a QuizResultsFragment." }
        // A missing flag counts as false, which also makes isPerfectScore false for that screen.
        val openedFromQuiz = savedStateHandle.get<Boolean>("OpenedFromQuiz") ?: false
        // The community card is shown unless the preference has been stored as false.
        val communityCardIsVisible = appPreferences.sharedPreferences.getBoolean("CommunityCardIsVisible", true)

        // Mock exams get their own message config. Every other mode, including the unknown one,
        // gets the generic results config.
        val quizResultsMessageConfig: MessageConfig =
            if (quiz.mode == QuizMode.MOCK_EXAM) MockExamResultsMessageConfig(quiz, openedFromQuiz) else QuizResultsMessageConfig(quiz, openedFromQuiz)

        // Decided once per view model. The same value later drives the live-rank card visibility,
        // so that card does not change while this instance lives.
        val shouldAttemptShowMessage: Boolean = messageConfigUtil.shouldShow(quizResultsMessageConfig)

        if (shouldAttemptShowMessage) {
            // Runs inside the init block, so the message is marked each time a view model is built
            // for a quiz whose config passes shouldShow.
            messageConfigUtil.markShown(quizResultsMessageConfig, false, true)
        }

        // The initial state starts with both lists empty and the pending action set to NONE. Until
        // other state replaces it, toViewState shows the placeholder ranking items and an average
        // of 0.
        setState(
            QuizResultsState(
                quiz,
                examData,
                openedFromQuiz,
                communityCardIsVisible,
                quizResultsMessageConfig,
                emptyList(),
                emptyList(),
                SimplePendingAction.NONE,
                false,
                null,
                shouldAttemptShowMessage,
            )
        )
    }

    override fun toNavigationEvent(state: QuizResultsState): NavigationEvent {
        return with (textFormatter) {
            // Only a share action or RETAKE_QUIZ leads anywhere. Any other pending action, NONE
            // included, maps to NoNavigation.
            when (val pendingAction = state.pendingAction) {
                is ShareQotdAction -> pendingAction
                    .qotdShare
                    .let { qotdShare ->
                        TakeQuizParams(
                            quiz = qotdShare
                                .stats
                                .let { stats ->
                                    val answers = stats.answerStats.map { it.answer }
                                    // The shared quiz is a copy of the current one with an empty
                                    // objectId. Its answers, question serials and score come from
                                    // the share stats, so the serials follow the same order as
                                    // those answers.
                                    state.quiz.copy(
                                        objectId = "",
                                        answers = answers,
                                        questionSerials = answers.map { it.questionSerial },
                                        score = stats.summary.score,
                                    )
                                },
                            isQotdShare = true,
                            qotdSubmitState = resources.getString(qotdShare.status.titleRes),
                        )
                    }
                    .let {
                        // The question-of-the-day share carries the submit state as a resolved
                        // string, taken from the share status title resource.
                        ShareQotdQuiz(it)
                    }
                SimplePendingAction.RETAKE_QUIZ -> state
                    .quiz
                    .let { quiz ->
                        val questionSerials = quiz.answers.map { it.questionSerial }
                        // A retake builds a fresh quiz that starts now. It keeps the mode,
                        // question order and questions, and uses AUTOMATIC when the old quiz has
                        // no progression mode.
                        TakeQuizParams(
                            quiz = createQuiz(
                                mode = quiz.mode,
                                startTime = dateTimeWrapper.now(),
                                questionOrder = quiz.questionOrder,
                                progressionMode = quiz.progressionMode ?: ProgressionMode.AUTOMATIC,
                                // timed quizzes without a stored limit get one minute per 10 questions
                                remainingTime = when {
                                    // For example, a timed quiz of 25 questions with a stored
                                    // limit of 0 gets ceil(2.5) = 3. Any non-zero limit, and every
                                    // other mode, keeps the stored value.
                                    quiz.mode == QuizMode.TIMED &&
                                    quiz.timeLimit == 0 -> ceil(questionSerials.size / 10.0).toInt()
                                    else -> quiz.timeLimit
                                },
                                questions = questionSerials,
                            )
                        )
                    }
                    .let {
                        RetakeQuiz(it)
                    }
                else -> NoNavigation
            }
        }
    }

    /**
     * Builds a fresh view state on every call from the state alone, with no caching. Each section
     * below depends only on the quiz, the rankings and the flags in that state.
     */
    override fun toViewState(state: QuizResultsState): QuizResultsViewState {
        return with (textFormatter) {
            val quiz = state.quiz
            val isMockExam = quiz.mode == QuizMode.MOCK_EXAM
            // Compared with the year the quiz was created in, to choose the date formatter for the
            // subtitle.
            val currentYear = dateTimeWrapper.today().year

            val headerState = HeaderState(
                title = resources.getString(
                    R.string.quiz_results_quiz_mode_suffix,
                    resources.getString(quiz.mode.titleRes())
                ),
                accentColorRes = quiz.mode.colorRes(),
                badgeText = resources.getString(
                    when (quiz.mode) {
                        // The when has a branch for every QuizMode value, so adding a mode forces
                        // a badge string to be chosen here.
                        QuizMode.QOTD -> R.string.quiz_mode_qotd
                        QuizMode.QUICK_10 -> R.string.quiz_mode_quick_10_short
                        QuizMode.LEGACY_QUIZ -> R.string.quiz_mode_legacy_short
                        QuizMode.MISSED_TEST_QUESTIONS -> R.string.quiz_mode_missed_questions_short
                        QuizMode.WEAKEST_SUBJECT -> R.string.quiz_mode_weakest_subject_short
                        QuizMode.TIMED -> R.string.quiz_mode_timed_short
                        QuizMode.BUILD_YOUR_OWN -> R.string.quiz_mode_byo_short
                        QuizMode.MOCK_EXAM -> R.string.quiz_mode_mock_exam
                        QuizMode.LEVEL_UP -> R.string.quiz_mode_level_up_short
                        QuizMode.Unknown -> R.string.quiz_mode_unknown_short
                    }
                ),
                subtitle = run {
                    // the year is only shown for quizzes taken in another year
                    val dateText = (if (quiz.createdAt.dateTime.year == currentYear) sameYearDateFormatter else otherYearDateFormatter)
                        .format(quiz.createdAt.dateTime)
                    // Lowercased, so a day-period marker such as PM in the formatted time shows as
                    // pm.
                    val timeText = timeFormatter.format(quiz.createdAt.dateTime).lowercase()
                    "$dateText $atText $timeText"
                }
            )

            val numCorrect = quiz.numCorrect
            // Only correct and incorrect answers count toward the total; with none, the ratio is 0.
            val numTotal = quiz.numIncorrect + numCorrect
            // For example, 7 correct and 2 incorrect gives 7 / 9 ≈ 0.778, which the gauge displays
            // as 78.
            val correctRatio = if (numTotal > 0) numCorrect.toFloat() / numTotal.toFloat() else 0f
            // The average is the mean of per-question ratios, not a pooled ratio. Metrics of 3
            // correct and 1 incorrect (0.75) and 0 and 0 (0) give 0.375, because a question nobody
            // answered still counts in the divisor. Null counts are read as 0, and an empty list
            // gives 0.
            val averageCorrectRatio: Float = state.globalQuestionMetrics.takeIf { it.isNotEmpty() }?.fold<GlobalQuestionMetric, Float>(
                0f
            ) { acc: Float, metric: GlobalQuestionMetric ->
                val numCorrect = metric.correctCount?.toFloat() ?: 0f
                val numIncorrect = metric.incorrectCount?.toFloat() ?: 0f
                val numTotal = numCorrect + numIncorrect
                val ratio = if (numTotal > 0f) {
                    numCorrect / numTotal
                } else 0f
                acc + ratio
            }?.let { total -> total / state.globalQuestionMetrics.size.toFloat() } ?: 0f

            val timeLabelText = when {
                // The mock exam label is used both as the visible time label and as the
                // accessibility prefix of the duration.
                isMockExam -> resources.getString(R.string.quiz_results_stats_time_mock_exam)
                else -> resources.getString(R.string.quiz_results_stats_time)
            }

            val gaugeState = GaugeState(
                yourScore = correctRatio,
                averageScore = averageCorrectRatio,
                lowerGradientColorRes = when {
                    // The thresholds are strict, so exactly 0.75 falls to the medium colours and
                    // exactly 0.5 to the low ones. The same cut-offs choose the percentage text
                    // colour below.
                    correctRatio > .75f -> R.color.statsTabGaugeHighScoreStartColor
                    correctRatio > .5f -> R.color.statsTabGaugeMediumScoreStartColor
                    else -> R.color.statsTabGaugeLowScoreStartColor
                },
                upperGradientColorRes = when {
                    correctRatio > .75f -> R.color.statsTabGaugeHighScoreEndColor
                    correctRatio > .5f -> R.color.statsTabGaugeMediumScoreEndColor
                    else -> R.color.statsTabGaugeLowScoreEndColor
                },
                dotColorRes = when {
                    // An average below the score plus 0.01 puts the dot over the filled bar. For
                    // example, with a score of 0.6, an average of 0.605 is over the bar, while
                    // 0.62 is over the track.
                    averageCorrectRatio < correctRatio + .01f -> R.color.quizResultsGaugeDotColorOverBar
                    else -> R.color.quizResultsGaugeDotColorOverTrack
                },
                dotBorderColorRes = when {
                    // A border appears only when the average is 0.01 to 0.025 above the score.
                    // With a score of 0.6, an average of 0.62 gets a border and 0.7 gets a
                    // transparent one.
                    averageCorrectRatio >= correctRatio + .01f &&
                    averageCorrectRatio <= correctRatio + .025f -> R.color.quizResultsGaugeDotBorderColor
                    else -> android.R.color.transparent
                },
                percentDisplayText = (100f * correctRatio).roundToInt().toString(),
                gaugeA11yText = AccessibleText(
                    "$numCorrect / $numTotal",
                    "$numCorrect $outOfText $numTotal ${resources.getString(R.string.stats_tab_header_answered_correctly)}"
                ),
                timeLabelText = timeLabelText,
                timeDurationText = formatDuration(
                    duration = quiz.durationSeconds.let { quizDurationSeconds ->
                        when {
                            // 3725 seconds splits into 1 h 2 m 5 s. Zero or negative durations
                            // show as all zeros.
                            quizDurationSeconds > 0 -> HoursMinutesSeconds(
                                h = (quizDurationSeconds / 3600L).toInt(),
                                m = ((quizDurationSeconds % 3600L) / 60L).toInt(),
                                s = (quizDurationSeconds % 60L).toInt()
                            )
                            else -> HoursMinutesSeconds(0, 0, 0)
                        }
                    },
                    durationA11yPrefixString = timeLabelText
                ),
                gaugeScorePercentageTextColorRes = when {
                    correctRatio > .75f -> R.color.quizResultsHighScoreBubbleColor
                    correctRatio > .5f -> R.color.quizResultsMediumScoreBubbleColor
                    else -> R.color.quizResultsLowScoreBubbleColor
                },
                averageGaugeGroupVisibility = when (quiz.mode) {
                    // Level-up quizzes hide the average group with 8. Every other mode uses 0.
                    QuizMode.LEVEL_UP -> 8
                    else -> 0
                },
                averagePercentageDisplayText = run {
                    // Only the percentage is bold. For example, an average of 0.375 shows as 38%
                    // followed by the suffix, and the same spanned text is reused as the
                    // accessibility text.
                    val averagePercentageText = SpannableStringBuilder()
                        .append(
                            "${(100f * averageCorrectRatio).roundToInt()}%",
                            StyleSpan(Typeface.BOLD),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        .append(' ')
                        .append(averageScoreSuffix)
                    AccessibleText(averagePercentageText, averagePercentageText)
                },
                averageTimeDurationText = run {
                    // Integer division truncates. For example, 125 s over 4 answers gives 31 s,
                    // shown as 0 m 31 s. Hours are never used, so averages past an hour show as
                    // more than 59 minutes. A quiz with no answers shows 0 m 0 s.
                    val avgQuestionDurationSeconds = if (quiz.answers.isEmpty()) 0L else quiz.durationSeconds / quiz.answers.size
                    // No prefix is passed, unlike the total duration, because the surrounding
                    // prefix and suffix strings already frame it.
                    val durationText = formatDuration(
                        duration = HoursMinutesSeconds(
                            h = 0,
                            m = (avgQuestionDurationSeconds / 60L).toInt(),
                            s = (avgQuestionDurationSeconds % 60L).toInt()
                        ),
                        durationA11yPrefixString = null
                    )
                    // Only the duration is bold. The accessibility version swaps in the duration's
                    // accessibility text instead of its display text.
                    val averageTimeText = SpannableStringBuilder()
                        .append(averageTimePrefix)
                        .append(' ')
                        .append(durationText.displayText, StyleSpan(Typeface.BOLD), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        .append(' ')
                        .append(perQuestionSuffix)
                    AccessibleText(
                        averageTimeText,
                        "$averageTimePrefix ${durationText.accessibilityText} $perQuestionSuffix"
                    )
                }
            )

            // Follows the preference read once in the init block: 0 when the card is visible, 8
            // otherwise.
            val referralCardState = when (state.communityCardIsVisible) {
                true -> 0
                else -> 8
            }

            // For modes that allow rankings, the group shows when all rankings are requested, or
            // when no self rank is hidden. An empty ranking list satisfies the all check, so it
            // also shows.
            val rankingsGroupVisibility = when (quiz.mode) {
                QuizMode.MOCK_EXAM,
                QuizMode.LEVEL_UP -> 8 // never display rankings for these quiz modes
                else -> when {
                    state.showAllRankings -> 0
                    state.rankings.all { !it.selfRank.isHidden } -> 0 // hidden as soon as one ranking is hidden
                    else -> 8
                }
            }

            // Each list falls back to its own placeholder item when empty, so none of the four
            // lists handed to the view is ever empty.
            val allRankingsRecyclerViewData = QuizResultsFormatter.toRankingItems(state.rankings)
                .ifEmpty { listOf(NoRankingsItem) }

            // Passed and not-passed split the rankings by the national rank result, so every
            // ranking lands in exactly one of the two lists.
            val passedUserRankingsRecyclerViewData = QuizResultsFormatter.toRankingItems(state.rankings.filter { it.nationalRank.passed })
                .ifEmpty { listOf(NoPassedRankingsItem) }

            val notPassedUserRankingsRecyclerViewData = QuizResultsFormatter.toRankingItems(state.rankings.filter { !it.nationalRank.passed })
                .ifEmpty { listOf(NoNotPassedRankingsItem) }

            // The question-of-the-day list is a separate filter and may overlap both the passed
            // and not-passed lists.
            val userRankingsFromQotdRecyclerViewData = QuizResultsFormatter.toRankingItems(state.rankings.filter { it.fromQotd })
                .ifEmpty { listOf(NoQotdRankingsItem) }

            val mockExamChartState: MockExamChartState? = when (quiz.mode) {
                // Self ranks and national ranks are mapped from the same list in the same order,
                // so the chart receives them index by index.
                QuizMode.MOCK_EXAM -> chartBuilder.buildChart(
                    selfRanks = state.rankings.map { it.selfRank },
                    nationalRanks = state.rankings.map { it.nationalRank },
                )
                else -> null
            }

            // The counts are list sizes after the placeholder fallback, so a category with no
            // rankings reports 1.
            val communityCardState = QuizResultsViewState(
                headerState = headerState,
                gaugeState = gaugeState,
                referralCardState = referralCardState,
                rankingsGroupVisibility = rankingsGroupVisibility,
                allRankingsRecyclerViewData = allRankingsRecyclerViewData,
                userRankingsFromQotdRecyclerViewData = userRankingsFromQotdRecyclerViewData,
                notPassedUserRankingsRecyclerViewData = notPassedUserRankingsRecyclerViewData,
                passedUserRankingsRecyclerViewData = passedUserRankingsRecyclerViewData,
                numTotal = allRankingsRecyclerViewData.size,
                numFromQotd = userRankingsFromQotdRecyclerViewData.size,
                numNotPassed = notPassedUserRankingsRecyclerViewData.size,
                numPassed = passedUserRankingsRecyclerViewData.size,
                mockExamChartState = mockExamChartState,
                // a quiz of at least 10 questions with no incorrect answers, right after taking it
                isPerfectScore = state.openedFromQuiz &&
                    quiz.numIncorrect == 0 &&
                    quiz.numCorrect + quiz.numIncorrect >= 10,
                liveRankCtaCardVisibility = when (state.shouldAttemptShowMessage) {
                    // Visible with 0 only when the init block decided to attempt the message,
                    // which is also when it was marked shown.
                    true -> 0
                    else -> 8
                },
                liveRankCtaCardTitle = when (quiz.mode == QuizMode.MOCK_EXAM) {
                    // The live-rank card title and body are chosen by the same mock exam test that
                    // picks the message config in the init block.
                    true -> R.string.mock_exam_results_referral_card_title
                    else -> R.string.quiz_results_referral_card_title
                },
                liveRankCtaCardBody = when (quiz.mode == QuizMode.MOCK_EXAM) {
                    true -> R.string.mock_exam_results_referral_card_body
                    else -> R.string.quiz_results_referral_card_body
                },
            )

            // Returned as the result of the with block, which is what toViewState returns.
            communityCardState
        }
    }
}
