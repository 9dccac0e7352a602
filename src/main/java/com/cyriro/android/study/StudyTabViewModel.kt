/*
 * Builds the study tab screen: it keeps one StudyTabState and turns it into a StudyTabViewState
 * with the header subtitle, a one-week calendar with markers and streak, accessibility text and
 * the question-of-the-day flag. applyAction handles each StudyTabAction by copying the state with
 * only the matching fields replaced, and reduce rebuilds the whole view state from scratch each
 * time. onQuizSelected reads the current state and settings, picks a navigation target, and may
 * wrap it in a resume or confirm step. It then writes the result back into the state before
 * returning it. weakestSubject scans stored questions and quiz answers to find the subject with
 * the lowest accuracy.
 */
package com.cyriro.android.study

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.lanvolor.SubjectInfo
import calendar.CalendarDay
import calendar.CalendarMarker
import calendar.StudyCalendar
import calendar.StudyMode
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.stats.subjectscores.SubjectScore
import com.cyriro.android.study.quizconfig.QuizConfigBottomSheetParams.MissedQuestionsQuizConfigParams
import com.cyriro.android.study.quizconfig.QuizConfigBottomSheetParams.LanvoLorQuizConfigParams
import com.cyriro.android.takequiz.TakeQuizParams
import com.cyriro.android.util.AccessibleText
import util.CurrentDateTimeWrapper
import common.MessageConfigUtil
import common.StudySubtitle
import common.StudyTabTheme
import common.TappableSpanUtil
import common.TenDayStreakReferralSpan
import userdatastore.SelectedExamStore as SelectedExamDataSource
import examdata.SubjectScoreCandidate
import userdatastore.UserDatastore
import qotd.QotdSource
import quiz.QuizFactory
import model.AnswerRevealMode as QuizMode
import quizmodel.ProgressionMode as QuizSource
import quiz.QuizMode as QuizType
import quizsetup.ByoQuizConfigParams
import quizsetup.MockExamQuizConfigParams
import studytab.DirectNavigation
import studytab.QuizFetch
import studytab.QuizLaunch
import studytab.QuizResume
import studytab.StudyConfirm
import studytab.StudySetup
import studytab.StudyTabAction
import studytab.StudyTabDependencies
import studytab.StudyTabNavigation
import studytab.StudyTabState
import studytab.StudyTabViewState
import studytab.SubjectScoreMapper
import text.toSpanned
import theme.fromTime
import upsell.StudySource
import viewmodel.ReducingStateViewModel as StateViewModel
import java.time.temporal.WeekFields
import java.util.Locale
import kotlin.math.abs
import kotlin.random.Random

/**
 * Resources, settings, the selected exam and the clock are read through dependencies when reducing
 * and launching quizzes; the constructor's own currentDateTimeWrapper is read only once, in init.
 */
class StudyTabViewModel(
    private val dependencies: StudyTabDependencies,
    private val datastore: UserDatastore,
    private val qotdSource: QotdSource,
    private val selectedExamData: SelectedExamDataSource,
    private val currentDateTimeWrapper: CurrentDateTimeWrapper,
    private val messageConfigUtil: MessageConfigUtil,
    private val tappableSpanUtil: TappableSpanUtil
) : StateViewModel<StudyTabState, StudyTabViewState>() {
    init {
        // now is captured once here and afterwards changes only through a ZoneChanged action,
        // which also swaps the theme.
        val now = currentDateTimeWrapper.now()

        val theme = StudyTabTheme.fromTime(now)

        // Every data field starts empty, null or false, so the first reduce shows no quizzes, no
        // exam, no streak days and the upgrade prompt until actions fill them in.
        setState(
            StudyTabState(
                examData = null,
                hasPremium = false,
                quizzes = emptyList(),
                qotdQuestion = null,
                startDate = null,
                examDate = null,
                activeQuiz = null,
                theme = theme,
                now = now,
                calendarMode = StudyMode.ALL_STUDYING,
                calendarCollapsed = false,
                locked = false,
                navigation = StudyTabNavigation.None,
                showReferral = false
            )
        )
    }

    override fun onInitialState(state: StudyTabState) {
    }

    /**
     * reduce depends only on the state and dependencies. Calling it twice with the same state on
     * the same day yields the same subtitle, because every random pick is seeded from the date.
     */
    override fun reduce(state: StudyTabState): StudyTabViewState {
        val theme = state.theme

        val headerImage = theme.headerImage
        val headerTitleColor = theme.headerTitleColor
        val headerBackgroundColor = theme.headerBackgroundColor
        val allQuizzes = state.quizzes
        // Milestone subtitles count only practice quizzes, so question-of-the-day and mock exam
        // quizzes never move the count toward 10, 20 and so on.
        val practiceQuizzes = allQuizzes.filter { it.mode != QuizType.QOTD && it.mode != QuizType.MOCK_EXAM }
        val now = state.now
        // Both sides are cut to midnight so the "day before the exam" check ignores the time of
        // day.
        val startOfToday = now.withHour(0).withMinute(0).withSecond(0).withNano(0)
        val examDate = state.examDate
        val startOfExamDay = examDate?.withHour(0)?.withMinute(0)?.withSecond(0)?.withNano(0)
        val resources = dependencies.resources

        // Subtitle priority: a day-before-exam message wins over the referral prompt, which wins
        // over milestones, which win over the themed daily line. Example: with the exam tomorrow
        // and exactly 10 practice quizzes, the exam message is shown.
        val subtitle: Spanned = if (startOfExamDay == startOfToday.plusDays(1)) {
            val dayBeforeExam = resources.getStringArray(R.array.study_tab_subtitle_day_before_exam)
            // seeded by the date so the same entry is shown for the whole day
            val seed = startOfToday.year + startOfToday.dayOfYear
            dayBeforeExam[abs(Random(seed).nextInt()) % dayBeforeExam.size].toSpanned()
        } else if (state.showReferral) {
            val greeting =
                resources.getString(R.string.study_tab_ten_day_streak_referral_greeting)
            val cta = resources.getString(R.string.study_tab_ten_day_streak_referral_greeting_cta)
            // Only the call-to-action text carries TenDayStreakReferralSpan; the greeting and the
            // newline stay plain.
            val spannable = SpannableStringBuilder()
                .append(greeting)
                .append('\n')
                .append(cta, TenDayStreakReferralSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable
        } else if (practiceQuizzes.size == 10) {
            resources.getString(R.string.study_tab_subtitle_10_quizzes).toSpanned()
        } else if (practiceQuizzes.size == 20) {
            resources.getString(R.string.study_tab_subtitle_20_quizzes).toSpanned()
        } else if (practiceQuizzes.size == 30) {
            resources.getString(R.string.study_tab_subtitle_30_quizzes).toSpanned()
        } else if (practiceQuizzes.size == 40) {
            resources.getString(R.string.study_tab_subtitle_40_quizzes).toSpanned()
        } else if (practiceQuizzes.size == 50) {
            resources.getString(R.string.study_tab_subtitle_50_quizzes).toSpanned()
        } else if (practiceQuizzes.size == 60) {
            resources.getString(R.string.study_tab_subtitle_60_quizzes).toSpanned()
        } else if (practiceQuizzes.size == 75) {
            resources.getString(R.string.study_tab_subtitle_75_quizzes).toSpanned()
        } else if (practiceQuizzes.size == 100) {
            resources.getString(R.string.study_tab_subtitle_100_quizzes).toSpanned()
        } else {
            // theme.subtitles is an array resource id, so each theme brings its own pool of daily
            // lines.
            val subtitles = resources.getStringArray(theme.subtitles)
            // Seeded from year plus day of year, like the exam-eve pick above, so the entry stays
            // fixed for the day.
            val seed = now.year + now.dayOfYear
            subtitles[abs(Random(seed).nextInt()) % subtitles.size].toSpanned()
        }

        val cardSubtitleText = StudySubtitle(subtitle)
        val subtitleTextColor = theme.subtitleTextColor
        val subtitleLinkColor = theme.subtitleLinkColor
        val examNameTextColor = theme.examNameTextColor
        val examName = state.examData?.name.orEmpty()
        val mode = state.calendarMode
        // Outside ALL_STUDYING mode only question-of-the-day quizzes feed the markers, the streak
        // and the alt text.
        val calendarQuizzes = when (mode) {
            StudyMode.ALL_STUDYING -> allQuizzes
            else -> allQuizzes.filter { it.mode == QuizType.QOTD }
        }

        // today is read from the dependencies' clock on each reduce, not from state.now.
        val today = dependencies.currentDateTimeWrapper.today()
        val start = state.startDate?.toLocalDate()
        val examDay = examDate?.toLocalDate()

        val calendarCollapsed = state.calendarCollapsed

        val calendarDates = dependencies.calendarDates

        val weekDays = if (start != null) {
            // The week number and the week-based year are compared together, so the same week
            // number in another year does not match. The default locale decides which day a week
            // starts on.
            val weekFields = WeekFields.of(Locale.getDefault())
            val startWeek = start[weekFields.weekOfWeekBasedYear()]
            val startWeekBasedYear = start[weekFields.weekBasedYear()]
            val currentWeek = today[weekFields.weekOfWeekBasedYear()]
            val currentWeekBasedYear = today[weekFields.weekBasedYear()]
            // when the start date is in the current week, the following week is shown
            if (startWeek == currentWeek && startWeekBasedYear == currentWeekBasedYear) {
                calendarDates.weekDays(today.plusDays(7))
            } else {
                calendarDates.weekDays(today)
            }
        } else {
            calendarDates.weekDays(today)
        }

        // Only quizzes inside the shown week are kept, and distinctBy keeps the first quiz in list
        // order for each date. Example: two quizzes on one day leave a single entry, and in
        // question-of-the-day mode that first quiz alone decides right or wrong.
        val quizzesByDate = calendarQuizzes.filter { weekDays.contains(it.createdAt.dateTime.toLocalDate()) }.map {
            it.createdAt.dateTime.toLocalDate() to it
        }.distinctBy { it.first }.toMap()

        // The streak uses the same mode-filtered list, so in question-of-the-day mode only those
        // quizzes count toward it.
        val streak = StudyStreak.days(today, calendarQuizzes)

        val calendarDays = weekDays.map {
            // days before the start date are shown as disabled
            val isBeforeStart = start != null && it.isBefore(start)
            // Neighbour lookups link consecutive studied days with bars. Example: Mon, Tue and Wed
            // studied give Mon a right bar, Tue a full bar and Wed a left bar. Days outside the
            // shown week are never in the map, so the week's edges never get an outward bar.
            val previous = quizzesByDate[it.minusDays(1)]
            val current = quizzesByDate[it]
            val next = quizzesByDate[it.plusDays(1)]
            val marker = when (mode) {
                StudyMode.ALL_STUDYING -> if (!isBeforeStart && current != null) {
                    when {
                        previous != null && next != null -> CalendarMarker.CIRCLE_BAR
                        previous != null -> CalendarMarker.CIRCLE_LEFT_BAR
                        next != null -> CalendarMarker.CIRCLE_RIGHT_BAR
                        else -> CalendarMarker.CIRCLE
                    }
                } else {
                    CalendarMarker.EMPTY
                }
                else -> if (!isBeforeStart && current != null) {
                    // A numCorrect of exactly 1 is treated as correct. Any other value shows as
                    // a ring.
                    if (current.numCorrect == 1) CalendarMarker.CIRCLE else CalendarMarker.RING
                } else {
                    CalendarMarker.EMPTY
                }
            }
            // The marker colour is transparent whenever no marker is drawn, so an EMPTY marker
            // never shows a tint.
            val markerColor = if (!isBeforeStart && current != null) {
                when (mode) {
                    StudyMode.ALL_STUDYING -> theme.studiedColor
                    else -> if (current.numCorrect == 1) theme.correctColor else theme.incorrectColor
                }
            } else {
                android.R.color.transparent
            }
            // A disabled day before the start date takes the disabled colour even if a quiz exists
            // on it.
            val dayColor = when {
                isBeforeStart -> theme.disabledDayColor
                current == null -> theme.emptyDayColor
                else -> when (mode) {
                    StudyMode.ALL_STUDYING -> theme.studiedDayColor
                    else -> if (current.numCorrect == 1) theme.correctDayColor else theme.incorrectDayColor
                }
            }
            // The last two flags mark today and the exam day; the exam day is flagged only in
            // ALL_STUDYING mode.
            CalendarDay(
                it.dayOfMonth.toString(),
                marker,
                markerColor,
                dayColor,
                it == today,
                it == examDay && mode == StudyMode.ALL_STUDYING
            )
        }

        val calendarBackgroundColor = theme.calendarBackgroundColor
        val calendarTitleColor = theme.calendarTitleColor
        val calendarIconColor = theme.calendarIconColor
        val calendarResources = calendarDates.resources
        val streakText = calendarResources.getString(R.string.study_tab_header_streak, streak)
        val streakTextColor = theme.streakTextColor
        val streakIconColor = theme.streakIconColor
        val dateFormatter = calendarDates.dateFormatter

        // Builds the spoken description of the calendar for accessibility, since the markers
        // themselves carry no text.
        val calendarAltText: String = when (mode) {
            StudyMode.ALL_STUDYING -> {
                // Counts distinct studied dates in the shown week, not quizzes: three quizzes on
                // one day count as one day.
                val studiedDays = quizzesByDate.size
                var altText = calendarResources.getString(
                    R.string.study_tab_calendar_all_studying_alt_text,
                    dateFormatter.format(today),
                    calendarResources.getQuantityString(R.plurals.days, studiedDays, studiedDays),
                    dateFormatter.format(weekDays.last()),
                    streak
                )
                // The exam sentence is appended only when the exam day lies within the shown week.
                // Its wording depends on whether that day is past, today or ahead.
                if (examDay != null && weekDays.contains(examDay)) {
                    val examDayText = dateFormatter.format(examDay)
                    val examText = if (examDay.isBefore(today)) {
                        calendarResources.getString(
                            R.string.study_tab_calendar_all_studying_alt_text_exam_date_past,
                            examDayText
                        )
                    } else if (examDay == today) {
                        calendarResources.getString(R.string.study_tab_calendar_all_studying_alt_text_exam_date_today)
                    } else {
                        calendarResources.getString(
                            R.string.study_tab_calendar_all_studying_alt_text_exam_date,
                            examDayText
                        )
                    }
                    altText = "$altText $examText"
                }
                altText
            }
            else -> {
                val todayText = dateFormatter.format(today)
                val quizCount = quizzesByDate.size
                val lastDayText = dateFormatter.format(weekDays.last())
                // The counts are per day, not per quiz. Example: three days with quizzes, two
                // answered right, give 3 quizzes, 2 correct and 1 incorrect.
                val correctCount = quizzesByDate.count { it.value.numCorrect == 1 }
                val incorrectCount = quizCount - correctCount
                // Zero and one have their own strings so the single-day case can say right or
                // wrong directly; larger counts use the general template with a plural noun.
                when (quizCount) {
                    0 -> calendarResources.getString(
                        R.string.study_tab_calendar_qotd_alt_text_0_quizzes,
                        todayText,
                        lastDayText
                    )
                    1 -> if (correctCount == 1) {
                        calendarResources.getString(
                            R.string.study_tab_calendar_qotd_alt_text_1_quiz_correct,
                            todayText,
                            lastDayText,
                            streak
                        )
                    } else {
                        calendarResources.getString(
                            R.string.study_tab_calendar_qotd_alt_text_1_quiz_incorrect,
                            todayText,
                            lastDayText,
                            streak
                        )
                    }
                    else -> calendarResources.getString(
                        R.string.study_tab_calendar_qotd_alt_text,
                        todayText,
                        quizCount,
                        calendarResources.getQuantityString(R.plurals.quizzes, quizCount),
                        lastDayText,
                        correctCount,
                        incorrectCount,
                        streak
                    )
                }
            }
        }

        // A collapsed calendar hides the exam-day indicator even when the exam falls within the
        // shown week.
        val showsExamDay = !calendarCollapsed && calendarDays.any { it.isExamDay }

        val studyCalendar = StudyCalendar(
            calendarBackgroundColor,
            calendarTitleColor,
            calendarIconColor,
            streakText,
            streakTextColor,
            streakIconColor,
            calendarDays,
            calendarAltText,
            theme.modeTextColor,
            theme.modeBackgroundColor,
            calendarCollapsed,
            theme.selectedModeTextColor,
            theme.selectedModeBackgroundColor,
            theme.correctColor,
            theme.incorrectColor,
            theme.studiedColor,
            showsExamDay,
            mode
        )
        val quizButtonColor = theme.quizButtonColor
        val showsUpgrade = !state.hasPremium
        // The newest question-of-the-day quiz by creation time decides whether today's question
        // was already answered.
        val latestQotd = allQuizzes.filter { it.mode == QuizType.QOTD }.maxByOrNull { it.createdAt.dateTime }
        val qotdQuestion = state.qotdQuestion
        // Only the first answer's question serial is compared with the current question. Example:
        // if the last question-of-the-day quiz answered a different question, today's one still
        // counts as unanswered.
        val answeredQotd = if (latestQotd != null) {
            latestQotd.answers.firstOrNull()?.questionSerial == qotdQuestion?.serial
        } else {
            false
        }
        // The card shows only when a question is loaded and not yet answered.
        val showsQotd = qotdQuestion != null && !answeredQotd
        val todayText = dependencies.currentDateTimeWrapper.today().format(dependencies.dateFormatter)
        return StudyTabViewState(
            headerImage,
            headerTitleColor,
            headerBackgroundColor,
            cardSubtitleText,
            subtitleTextColor,
            subtitleLinkColor,
            examNameTextColor,
            examName,
            studyCalendar,
            quizButtonColor,
            showsUpgrade,
            showsQotd,
            todayText,
            state.locked
        )
    }

    /**
     * Returns null until an ExamSelected action has supplied exam data.
     */
    fun choosePlanParams(source: StudySource): ChoosePlanParams? {
        val state = currentState()
        return state.examData?.let { ChoosePlanParams(it, source) }
    }

    /**
     * Throws if no exam is selected, because every branch needs the exam's key or its subjects.
     * The selected exam is read from dependencies, not from state.examData.
     */
    fun onQuizSelected(mode: QuizType): StudyTabNavigation {
        val state = currentState()
        val examData = dependencies.selectedExamData.selectedExam
            ?: throw IllegalStateException("You cannot launch a quiz without a selected exam.")
        val key = examData.compositeKey
        // The exam guid is uppercased and the version number turned into a string to build the
        // question fetch request.
        val examId = key.examGuid.uppercase()
        val examVersion = key.version.number.toString()
        val subjects = dependencies.subjectSettings.selectedCategories
        val missedQuestionsUtil = dependencies.missedQuestionsUtil
        val dateTimeWrapper = dependencies.currentDateTimeWrapper
        val hasPremium = state.hasPremium
        // Branching is on the enum ordinal, so reordering the QuizType constants silently changes
        // which branch each mode takes. Ordinals 2, 8 and 9 produce no navigation.
        val navigation: StudyTabNavigation? = when (mode.ordinal) {
            0 -> {
                val qotdQuestionId = state.qotdQuestion?.serial
                val latestQotd = state.quizzes.filter { it.mode == QuizType.QOTD }
                    .maxByOrNull { it.createdAt.dateTime }
                val latestQotdDate = latestQotd?.createdAt?.dateTime?.toLocalDate()
                // If a question-of-the-day quiz was already created today, that quiz is reopened.
                // Otherwise a new one is built holding only the current question. With neither,
                // there is nothing to launch. latestQotdDate is non-null only when latestQotd is.
                val params = if (latestQotdDate == dateTimeWrapper.today()) {
                    TakeQuizParams(latestQotd!!, true)
                } else if (qotdQuestionId != null) {
                    val quiz = QuizFactory.create(
                        QuizType.QOTD,
                        dateTimeWrapper.now(),
                        QuizMode.AS_I_GO,
                        QuizSource.MANUAL,
                        questionIds = listOf(qotdQuestionId)
                    )
                    TakeQuizParams(quiz)
                } else {
                    null
                }
                params?.let { QuizLaunch(it) }
            }
            1 -> {
                val quizSettings = dependencies.quizSettings
                val quiz = QuizFactory.create(
                    QuizType.QUICK_10,
                    dateTimeWrapper.now(),
                    quizSettings.answerRevealMode,
                    quizSettings.progressionMode
                )
                // Asks the server for 10 questions limited to the selected subjects. The quiz uses
                // the user's answer-reveal and progression settings.
                val request = FetchQuizQuestionsRequest(examId, examVersion, 10, subjects)
                QuizFetch(TakeQuizParams(quiz, fetchQuizQuestionsRequest = request))
            }
            2, 8, 9 -> null
            3 -> {
                // The count of missed questions in the selected subjects is handed to the config
                // sheet, together with the premium flag.
                val missedCount = missedQuestionsUtil.incorrectQuestions(
                    missedQuestionsUtil.questionsForSubjects(subjects)
                ).size
                StudySetup(
                    MissedQuestionsQuizConfigParams(missedCount, hasPremium),
                    StudySource.MISSED_QUESTIONS_QUIZ_SETUP
                )
            }
            4 -> {
                // The weakest subject is recomputed on every tap from the full quiz history.
                val weakest = weakestSubject(missedQuestionsUtil.datastore, subjects, dependencies.subjectScoreMapper, dependencies.resources)
                StudySetup(LanvoLorQuizConfigParams(weakest.subjectScore, weakest.questionCount, hasPremium), StudySource.WEAKEST_SUBJECT_QUIZ_SETUP)
            }
            5 -> DirectNavigation()
            6 -> StudySetup(ByoQuizConfigParams, StudySource.BYO_QUIZ_SETUP)
            7 -> StudySetup(MockExamQuizConfigParams, StudySource.MOCK_EXAM_SETUP)
            else -> throw NoWhenBranchMatchedException()
        }

        val activeQuiz = state.activeQuiz
        // Wrapping order: no target gives None; an active quiz wraps the target in a resume offer;
        // otherwise non-premium users may need a confirm step. The active-quiz check runs first,
        // so a non-premium user with an unfinished quiz sees the resume offer and never the
        // confirm step.
        val result = if (navigation == null) {
            StudyTabNavigation.None
        } else if (activeQuiz != null) {
            // an unfinished quiz is offered before the selected one
            QuizResume(TakeQuizParams(activeQuiz, false), navigation)
        } else if (!hasPremium) {
            // A confirm step is added only for ordinals 0, 1 and 5, never for QOTD, and only when
            // the selected subjects have no unanswered questions left.
            val needsConfirm = when (mode.ordinal) {
                0, 1, 5 -> true
                else -> false
            }
            if (needsConfirm && mode != QuizType.QOTD &&
                missedQuestionsUtil.unansweredQuestions(missedQuestionsUtil.questionsForSubjects(subjects)).isEmpty()
            ) {
                StudyConfirm(navigation)
            } else {
                navigation
            }
        } else {
            navigation
        }
        // The chosen navigation is stored in state and also returned to the caller.
        setState(currentState().copy(navigation = result))
        return result
    }

    companion object {
        /**
         * The user's weakest subject: the subject with the lowest share of answered questions that were
         * ever answered correctly. Example: 3 of 4 answered questions right gives 0.75. Questions never
         * answered are left out of the share but still counted in questionCount.
         */
        @JvmStatic
        fun weakestSubject(userDatastore: UserDatastore, subjects: Set<String>, subjectScoreMapper: SubjectScoreMapper, resources: Resources): SubjectInfo {
            // Every stored question and every answer from all quizzes are loaded up front.
            val questions = userDatastore.questions()
            val allAnswers = userDatastore.quizzes.flatMap { it.answers }
            var lanvoLor: SubjectScoreCandidate? = null
            if (questions.isNotEmpty()) {
                // Questions outside the selected subjects are dropped. groupBy keeps first-seen
                // order, which decides ties below.
                val questionsBySubject = questions
                    .filter { subjects.contains(it.subject.name) }
                    .groupBy { it.subject.name }
                for ((subjectName, subjectQuestions) in questionsBySubject) {
                    val questionIds = subjectQuestions.map { it.serial }
                    // Answers are grouped by question, so answersByQuestion.size is the number of
                    // distinct questions ever answered in the subject.
                    val answersByQuestion = allAnswers
                        .filter { questionIds.contains(it.questionSerial) }
                        .groupBy { it.questionSerial }
                    // A subject with no answered questions is skipped, so it can never be the
                    // weakest.
                    if (answersByQuestion.isNotEmpty()) {
                        // a question counts as right once any of its answers was correct
                        val rightCount = answersByQuestion.count { entry -> entry.value.any { it.isCorrect } }
                        val answeredCount = answersByQuestion.size
                        // Example: 3 of 4 answered questions right gives 0.75, while the subject's
                        // questionCount can still be 10 if six were never answered.
                        val accuracy = rightCount.toFloat() / answeredCount
                        val current = lanvoLor
                        // A strict comparison keeps the earlier subject on a tie. Example: A at
                        // 0.5 and then B at 0.5 leaves A as the weakest.
                        if (current == null || current.accuracy > accuracy) {
                            lanvoLor = SubjectScoreCandidate(
                                subjectName,
                                rightCount,
                                answeredCount,
                                questionIds.size,
                                accuracy
                            )
                        }
                    }
                }
            }
            // With no answered question in any selected subject, a placeholder is returned
            // instead: generic title, "-- %", transparent colours and a question count of 0.
            val weakest = lanvoLor
            return if (weakest != null) {
                val subjectScore = subjectScoreMapper.toSubjectScore(weakest, false)
                SubjectInfo(subjectScore, weakest.questionCount)
            } else {
                val title = resources.getString(R.string.configure_quiz_subject_area)
                val body = resources.getString(R.string.stats_tab_subject_score_x_of_y_correct)
                val bodyAlt = resources.getString(
                    R.string.stats_tab_subject_score_num_correct_content_desc,
                    "X",
                    "Y"
                )
                val percentAlt = resources.getString(R.string.stats_tab_subject_score_none)
                val subjectScore = SubjectScore(
                    title,
                    AccessibleText(body, bodyAlt),
                    0,
                    android.R.color.transparent,
                    android.R.color.transparent,
                    AccessibleText("-- %", percentAlt),
                    false
                )
                SubjectInfo(subjectScore, 0)
            }
        }

        /**
         * The when lists every StudyTabAction type, so a new action type must get its own branch
         * here. ZoneChanged replaces theme and now together, so the greeting, colours and seeded
         * subtitle all follow the new time.
         */
        @JvmStatic
        fun applyAction(
            model: StudyTabViewModel,
            action: StudyTabAction,
            state: StudyTabState
        ): StudyTabState {
            return when (action) {
                is StudyTabAction.ExamSelected -> state.copy(examData = action.value)
                is StudyTabAction.LoadingChanged -> state.copy(
                    hasPremium = action.value
                )
                is StudyTabAction.QuizzesLoaded -> state.copy(
                    quizzes = action.value
                )
                is StudyTabAction.QuestionChanged -> state.copy(
                    qotdQuestion = action.value
                )
                is StudyTabAction.EndDateChanged -> state.copy(
                    startDate = action.value
                )
                is StudyTabAction.ExamDateChanged -> state.copy(
                    examDate = action.value
                )
                is StudyTabAction.LastQuizChanged -> state.copy(
                    activeQuiz = action.value
                )
                is StudyTabAction.ZoneChanged -> state.copy(
                    theme = action.theme,
                    now = action.now
                )
                is StudyTabAction.ModeChanged -> state.copy(
                    calendarMode = action.value
                )
                is StudyTabAction.FlagChanged -> state.copy(
                    calendarCollapsed = action.value
                )
                is StudyTabAction.LockChanged -> state.copy(
                    locked = action.value
                )
                is StudyTabAction.ReferralChanged -> state.copy(
                    showReferral = action.value
                )
            }
        }
    }
}
