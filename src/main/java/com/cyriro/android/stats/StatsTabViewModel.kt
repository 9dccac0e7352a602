package com.cyriro.android.stats

import android.view.View
import base.SchedulePromptBaseViewModel as BaseViewModel
import com.leanplum.Leanplum
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.util.AccessibleText
import util.CurrentDateTimeWrapper
import util.TimeOfDay
import kotlin.math.roundToInt
import quiz.QuizMode
import quizscores.QuizScores
import userdatastore.AppPreferences
import repository.ScheduledExamDateError
import repository.ScheduledExamDateIdle
import repository.ScheduledExamDateLoading
import repository.ScheduledExamDateSuccess
import userdatastore.SelectedExamStore as SelectedExamDataRepository
import userdatastore.UserDatastore
import statsmapper.StatsTabMapper
import statsmodel.StudyProgress
import statsmodel.fromLocalDateTime
import statstab.AdFreeChanged
import statstab.AnswersChanged
import statstab.ExamDataChanged
import statstab.ExamDateChanged
import statstab.ExamDateDialogError
import statstab.ExamDateDialogHidden
import statstab.ExamDateDialogLoading
import statstab.ExamDateDialogState
import statstab.ExamDateDialogSuccess
import statstab.PremiumChanged
import statstab.QuestionMetricsChanged
import statstab.QuestionsChanged
import statstab.QuizScoresRow
import statstab.QuizzesChanged
import statstab.ScheduledExamDateStateChanged
import statstab.StatsHeader
import statstab.StatsRow
import statstab.StatsTabAction
import statstab.StatsTabState
import statstab.StatsTabViewState
import statstab.StudyActivityRow
import statstab.StudyProgressRow
import statstab.SubjectAreaRow
import statstab.TimeOfDayChanged
import statstab.UpgradeRow
import studyactivity.StudyActivity

/**
 * Turns the stats tab state into the header and row list shown on screen, and maps the exam-date
 * scheduling state to the dialog state. The initial state is set in init; later changes arrive as
 * actions that go through the companion reduce before buildViewState runs again.
 */
class StatsTabViewModel(
    val dependencies: StatsTabMapper,
    val datastore: UserDatastore,
    val selectedExamData: SelectedExamDataRepository,
    val currentDateTimeWrapper: CurrentDateTimeWrapper,
    val appPreferences: AppPreferences
) : BaseViewModel<StatsTabState, ExamDateDialogState, StatsTabViewState>() {

    /**
     * Starts with no exam, no premium, empty question, answer, quiz and metric lists, no exam
     * countdown and an idle scheduling state, so the first view state shows placeholders until
     * actions fill these in.
     */
    init {
        val localDateTime = currentDateTimeWrapper.now()
        // The greeting time of day and currentLocalDateTime come from the same now() reading, so
        // the greeting and the exam-date arithmetic start from one moment.
        val timeOfDay = TimeOfDay.fromLocalDateTime(localDateTime)
        val initialState = StatsTabState(
            selectedExamData = null,
            premium = false,
            allQuestions = emptyList(),
            nonMockExamAnswers = emptyList(),
            quizzes = emptyList(),
            globalQuestionMetrics = emptyList(),
            timeOfDay = timeOfDay,
            currentLocalDateTime = localDateTime,
            examDays = null,
            setScheduledExamDateState = ScheduledExamDateIdle,
            adFreeUser = false
        )
        setState(initialState)
    }

    /**
     * Each scheduling state maps to exactly one dialog state. Because this when is used as an
     * expression with no else, any new scheduling state needs its own branch here before the code
     * compiles.
     */
    override fun toSchedulePrompt(state: StatsTabState): ExamDateDialogState =
        when (state.setScheduledExamDateState) {
            ScheduledExamDateIdle -> ExamDateDialogHidden
            ScheduledExamDateLoading -> ExamDateDialogLoading
            ScheduledExamDateSuccess -> ExamDateDialogSuccess
            ScheduledExamDateError -> ExamDateDialogError
        }

    override fun buildViewState(state: StatsTabState): StatsTabViewState {
        val resources = dependencies.resources

        // distinctBy keeps the first entry per questionSerial, and the filter runs first. So a
        // question counts as correct if any of its answers was correct, not only its first answer.
        val correctAnswers = state.nonMockExamAnswers.filter { it.isCorrect }.distinctBy { it.questionSerial }
        val allAnswers = state.nonMockExamAnswers.distinctBy { it.questionSerial }
        val ids = allAnswers.map { it.questionSerial }
        val freeExamQuestions = state.allQuestions.filter { it.isFree }.map { it.serial }
        val lockedExamQuestions = state.allQuestions.filter { it.isPremium }.map { it.serial }
        val selectedExam = state.selectedExamData?.name.orEmpty()
        val isPremium = state.premium
        // These counts are taken per question serial. A free question answered twice, once wrong
        // and once right, counts once as answered and once as correct.
        val numFreeCorrect = freeExamQuestions.count { id -> correctAnswers.any { it.questionSerial == id } }
        val numLockedCorrect = lockedExamQuestions.count { id -> correctAnswers.any { it.questionSerial == id } }
        var numFreeAnswered = freeExamQuestions.count { ids.contains(it) }
        val numLockedAnswered = lockedExamQuestions.count { ids.contains(it) }
        var numFreeUnanswered = freeExamQuestions.size - numFreeAnswered
        val numLockedUnanswered = lockedExamQuestions.size - numLockedAnswered
        val numAllAnswered = numFreeAnswered + numLockedAnswered
        val numAllCorrect = numFreeCorrect + numLockedCorrect

        // For premium users the free counters are widened to the whole bank. With 10 free
        // questions (4 answered) and 30 premium questions (5 answered), a free user gets 4
        // answered and 6 unanswered of 10. A premium user gets 9 answered and 6 + 25 = 31
        // unanswered of 40.
        if (isPremium) {
            numFreeAnswered = numAllAnswered
        }
        if (isPremium) {
            numFreeUnanswered += numLockedUnanswered
        }
        val numQuestions = numFreeAnswered + numFreeUnanswered
        // Both branches use the same test. It is true once no counted question is left unanswered.
        val experiment = if (isPremium) {
            numFreeUnanswered == 0
        } else {
            numFreeUnanswered == 0
        }
        // The attribute names depend on premium status and are prefixed with the exam name. The
        // counts sent are the widened ones from above. Leanplum.setUserAttributes is called every
        // time a view state is built.
        val props = if (isPremium) mapOf(
            "$selectedExam questions_viewed_all" to experiment.toString(),
            "$selectedExam questions_count" to numFreeAnswered.toString()
        ) else mapOf(
            "$selectedExam free_viewed_all" to experiment.toString(),
            "$selectedExam free_count" to numFreeAnswered.toString()
        )
        Leanplum.setUserAttributes(props)

        val timeOfDayRes = state.timeOfDay.greetingRes

        val examDay = state.examDays
        // A null examDays means no exam date is set. Zero, one and larger values count days still
        // to go. A negative value means the exam date has passed.
        val examDays = if (examDay == null) {
            resources.getString(R.string.study_reminders_add_exam_countdown)
        } else {
            when {
                examDay == 0 -> resources.getString(R.string.stats_tab_exam_date_today)
                examDay == 1 -> resources.getString(R.string.stats_tab_exam_date_tomorrow)
                examDay > 1 -> {
                    val days = resources.getQuantityString(R.plurals.days, examDay, examDay)
                    resources.getString(R.string.stats_tab_exam_date_to_exam_day, days)
                }
                // Only past dates reach this branch. If an exam result was reported, the date is
                // rebuilt by adding the negative day count to currentLocalDateTime; for example,
                // -3 gives the date three days before it. Otherwise the user is asked whether they
                // passed.
                dependencies.appPreferences.hasReportedExamResult() -> {
                    val examDate = state.currentLocalDateTime.plusDays(examDay.toLong())
                    resources.getString(
                        R.string.stats_tab_exam_date_exam_day,
                        dependencies.examDateFormatter.format(examDate)
                    )
                }
                else -> resources.getString(R.string.stats_tab_exam_date_did_you_pass)
            }
        }

        // The countdown text is shown only for today or a future date. It is hidden when no date
        // is set or the date has passed.
        val examDaysTextVisibility = if (examDay != null && examDay >= 0) View.VISIBLE else View.GONE
        // The circle width follows the digit count. For example, 1 gives xlarge, 42 gives medium
        // and 150 gives large. Null, 0, 2 to 9 and negative values all fall to small.
        val examDaysWidth = when (state.examDays) {
            null -> R.dimen.exam_date_circle_width_small
            1 -> R.dimen.exam_date_circle_width_xlarge
            in 10 until 100 -> R.dimen.exam_date_circle_width_medium
            in 100..Int.MAX_VALUE -> R.dimen.exam_date_circle_width_large
            else -> R.dimen.exam_date_circle_width_small
        }
        // The background is gray for any set date that is today or later. It is also gray for a
        // past date once a result was reported. It stays bananaBread when no date is set or the
        // outcome is still unknown.
        val examDaysBackground = when (state.examDays) {
            null -> R.color.bananaBread
            in 0..Int.MAX_VALUE -> R.color.grayBackground
            else -> if (dependencies.appPreferences.hasReportedExamResult()) R.color.grayBackground else R.color.bananaBread
        }

        val scoreLabel = resources.getString(R.string.stats_tab_header_answered_correctly)
        // With answers the visible text is, for example, "7 / 10", and the content description
        // spells out the same numbers with the of-text and the label. Without answers both show a
        // placeholder, and userScore stays 0.
        val userScoreGroup = if (numAllAnswered > 0) {
            AccessibleText(
                "$numAllCorrect / $numAllAnswered",
                "$numAllCorrect ${dependencies.ofText} $numAllAnswered $scoreLabel"
            )
        } else {
            AccessibleText("-- / --", dependencies.noScoreContentDescription)
        }
        var userScore = 0f
        if (numAllAnswered > 0) {
            userScore = numAllCorrect.toFloat() / numAllAnswered.toFloat()
        }
        // Average share of correct answers over all questions the community has answered
        val (scoreSum, metricCount) = state.globalQuestionMetrics.fold(0f to 0f) { acc, metric ->
            val correct = metric.correctCount?.toFloat() ?: 0f
            val total = (metric.incorrectCount?.toFloat() ?: 0f) + correct
            if (total > 0f) (acc.first + correct / total) to (acc.second + 1f) else acc
        }
        // If no metric has any answers, the community score is 0 rather than a division by zero.
        val communityScore = if (metricCount > 0f) scoreSum / metricCount else 0f
        // Both thresholds are strict. A score of exactly 0.75 uses the medium colours, and exactly
        // 0.5 uses the low colours.
        val isMediumHigh = userScore > 0.75f
        val misMediumLow = userScore > 0.5f
        val gaugeStartColor = when {
            isMediumHigh -> R.color.statsTabGaugeHighScoreStartColor
            misMediumLow -> R.color.statsTabGaugeMediumScoreStartColor
            else -> R.color.statsTabGaugeLowScoreStartColor
        }
        val gaugeEndColor = when {
            isMediumHigh -> R.color.statsTabGaugeHighScoreEndColor
            misMediumLow -> R.color.statsTabGaugeMediumScoreEndColor
            else -> R.color.statsTabGaugeLowScoreEndColor
        }
        // The community figure is drawn in jet while it is less than one point above the user's
        // score. For example, with userScore 0.60, a community score of 0.605 is jet and 0.62 is
        // fog.
        val totalScoreColor = when {
            communityScore < userScore + 0.01f -> R.color.jet
            else -> R.color.fog
        }
        // The track circle shows only when the community score lies between 1 and 2.5 points above
        // the user's score. For example, with userScore 0.60, 0.62 shows it, while 0.59 or 0.70
        // leaves it transparent.
        val totalScoreCircleColor = when {
            communityScore < userScore + 0.01f || communityScore > userScore + 0.025f -> android.R.color.transparent
            else -> R.color.statsTabHeaderRowGaugeTrackColor
        }
        // roundToInt gives a whole percent. For example, 0.625 becomes "63".
        val scorePercentageDisplay = (userScore * 100).roundToInt().toString()
        val totalScoreLabel = resources.getString(R.string.stats_tab_header_community_score)
        val totalScoreGroup = kotlin.run {
            val totalScoreFormatted = "${(communityScore * 100).roundToInt()}%"
            AccessibleText(
                totalScoreFormatted,
                "$totalScoreFormatted $totalScoreLabel"
            )
        }
        val gaugeColor = when {
            isMediumHigh -> R.color.jungleGreen
            misMediumLow -> R.color.bananaBread
            else -> R.color.brandRed
        }
        // StatsHeader is built from positional arguments, so this order must match its parameter
        // order.
        val headerRow = StatsHeader(
            timeOfDayRes,
            gaugeColor,
            selectedExam,
            examDays,
            examDaysTextVisibility,
            examDaysWidth,
            examDaysBackground,
            userScoreGroup,
            userScore,
            communityScore,
            gaugeStartColor,
            gaugeEndColor,
            totalScoreColor,
            totalScoreCircleColor,
            scorePercentageDisplay,
            totalScoreGroup
        )
        val progressResources = dependencies.studyProgressMapper.resources
        // The guard on numFreeAnswered also covers numQuestions being zero, since numQuestions is
        // at least numFreeAnswered. The title rounds while the bar value below truncates. For 2
        // answered of 3, the title shows 67% and the bar gets 66.
        val progressPercentage =
            "${((if (numFreeAnswered > 0) numFreeAnswered.toFloat() / numQuestions else 0f) * 100f).roundToInt()}%"
        // Arguments are positional. The flag passed here is true for non-premium users. The last
        // value is the count of premium questions already answered, which is unwidened even for
        // premium users.
        val progressRow = StudyProgress(
            progressResources.getString(
                if (isPremium) R.string.stats_tab_study_progress_title_premium else R.string.stats_tab_study_progress_title_free,
                progressPercentage
            ),
            if (numFreeAnswered > 0) (numFreeAnswered.toFloat() / numQuestions * 100).toInt() else 0,
            progressResources.getString(
                if (isPremium) R.string.stats_tab_study_progress_premium_question_bank else R.string.stats_tab_study_progress_free_question_bank
            ),
            numQuestions.toString(),
            numFreeAnswered.toString(),
            numFreeUnanswered.toString(),
            !isPremium,
            numLockedAnswered.toString()
        ).let {
            StudyProgressRow(it)
        }
        val subjectAreaProgress = dependencies.subjectAreaMapper
            .toSubjectAreaProgress(state.allQuestions, state.nonMockExamAnswers)
            .let { SubjectAreaRow(it) }
        // The rows come in this order: study progress, subject areas, quiz scores and study
        // activity. For free users an upgrade row is then inserted at position 1, which pushes
        // subject areas down. Ad rows, when shown, are appended at the end.
        val trendPct = mutableListOf<StatsRow>().apply {
            add(progressRow)
            add(subjectAreaProgress)
            val quizScoresMapper = dependencies.quizScoresMapper
            // Question-of-the-day and mock-exam quizzes are left out of the chart. takeLast keeps
            // the final 40 in list order. The first and last of those supply the start and end
            // dates.
            val quizScores = state.quizzes.filter { q -> q.mode !in listOf(QuizMode.QOTD, QuizMode.MOCK_EXAM) }
                .takeLast(40)
                .let { quizzes ->
                    if (quizzes.isEmpty()) {
                        QuizScores(
                            emptyList(),
                            "",
                            "",
                            "",
                            quizScoresMapper.resources.getString(R.string.stats_tab_quiz_scores_alt_text_no_quizzes)
                        )
                    } else {
                        // Each point is the quiz's correct ratio paired with its creation date. A
                        // quiz with no answered questions scores 0.
                        val scores = quizzes.map { quiz ->
                            val answered = quiz.numCorrect + quiz.numIncorrect
                            (if (answered > 0) quiz.numCorrect.toFloat() / answered else 0f) to quiz.createdAt.dateTime.toLocalDate()
                        }
                        val startDate = quizzes.first().createdAt.dateTime.toLocalDate()
                        val endDate = quizzes.last().createdAt.dateTime.toLocalDate()
                        // The list is non-empty here, so max and min always find an element. When
                        // scores tie, the earliest quiz holding that score is the one picked.
                        val highestScore = scores.maxByOrNull { it.first }!!
                        val lowestScore = scores.minByOrNull { it.first }!!
                        val numQuizzes = quizzes.size
                        // Dates include the year only when the charted range crosses a year
                        // boundary.
                        val format =
                            if (startDate.year != endDate.year) quizScoresMapper.dateWithYearFormatter else quizScoresMapper.dateFormatter
                        // With exactly one quiz, the start and end labels are blank. Its date goes
                        // into oneQuiz instead, always in the year-less format.
                        val startDateString = if (numQuizzes == 1) "" else format.format(startDate)
                        val endDateString = if (numQuizzes == 1) "" else format.format(endDate)
                        val oneQuiz = if (numQuizzes == 1) quizScoresMapper.dateFormatter.format(startDate) else ""
                        val altTextFormat =
                            if (startDate.year != endDate.year) quizScoresMapper.accessibleDateWithYearFormatter else quizScoresMapper.accessibleDateFormatter
                        // Three alt-text forms are used: one for a single quiz, one when the best
                        // and worst scores fall on the same date, and a full range form with the
                        // best and worst dates.
                        val altText = if (numQuizzes == 1) {
                            quizScoresMapper.resources.getString(
                                R.string.stats_tab_quiz_scores_alt_text_1_quiz,
                                altTextFormat.format(startDate),
                                "${(highestScore.first * 100).roundToInt()}%"
                            )
                        } else if (highestScore.second == lowestScore.second) {
                            quizScoresMapper.resources.getString(
                                R.string.stats_tab_quiz_scores_alt_text_1_day,
                                altTextFormat.format(highestScore.second),
                                "${(highestScore.first * 100).roundToInt()}%",
                                "${(lowestScore.first * 100).roundToInt()}%"
                            )
                        } else {
                            quizScoresMapper.resources.getString(
                                R.string.stats_tab_quiz_scores_alt_text,
                                altTextFormat.format(startDate),
                                altTextFormat.format(endDate),
                                "${(highestScore.first * 100).roundToInt()}%",
                                altTextFormat.format(highestScore.second),
                                "${(lowestScore.first * 100).roundToInt()}%",
                                altTextFormat.format(lowestScore.second)
                            )
                        }
                        QuizScores(scores.map { it.first }, startDateString, endDateString, oneQuiz, altText)
                    }
                }.let { QuizScoresRow(it) }
            add(quizScores)
            val activityResources = dependencies.studyActivityMapper.resources
            // The quiz count uses the same mode filter as the chart but without the 40-quiz limit.
            val quizCount = state.quizzes.count { q -> q.mode !in listOf(QuizMode.QOTD, QuizMode.MOCK_EXAM) }
            val qotdCount = state.quizzes.count { q -> q.mode == QuizMode.QOTD }
            // Study time includes question-of-the-day sessions but leaves out mock exams. Leftover
            // seconds are dropped. For example, 3725 seconds gives 1 h 2 min, and 59 seconds gives
            // 0 min.
            val quizTime = state.quizzes
                .filter { q -> q.mode != QuizMode.MOCK_EXAM }
                .sumOf { it.durationSeconds }
                .let {
                    if (it > 0L) {
                        val hours = (it / (60 * 60)).toInt()
                        val minutes = (it % (60 * 60) / 60).toInt()
                        if (hours == 0) {
                            activityResources.getString(R.string.stats_tab_study_activity_duration_min, minutes)
                        } else {
                            activityResources.getString(R.string.stats_tab_study_activity_duration_h_m, hours, minutes)
                        }
                    } else {
                        activityResources.getString(R.string.stats_tab_study_activity_duration_min, 0)
                    }
                }
            // The plural words are looked up by count and placed after the number, so the
            // description reads, for example, "3" plus the quiz plural form.
            val activityDescription = activityResources.getString(
                R.string.stats_tab_study_activity_content_desc,
                "$quizCount ${activityResources.getQuantityString(R.plurals.quizzes, quizCount)}",
                "$qotdCount ${activityResources.getQuantityString(R.plurals.qotd, qotdCount)}",
                quizTime
            )
            add(
                StudyActivity(
                    quizCount.toString(),
                    qotdCount.toString(),
                    quizTime,
                    activityDescription
                ).let {
                    StudyActivityRow(it)
                }
            )
            // The upgrade text shows how many premium questions exist, counted from all questions
            // whether answered or not.
            if (!isPremium) {
                add(
                    1,
                    UpgradeRow(
                        resources.getString(
                            R.string.stats_tab_header_upgrade,
                            state.allQuestions.count { it.isPremium }.toString()
                        )
                    )
                )
            }
            // Ad rows are built from the full question and quiz lists and the premium flag, and
            // are left out entirely for ad-free users.
            if (!state.adFreeUser) {
                addAll(
                    dependencies.adRowsMapper.buildAdRows(
                        state.allQuestions,
                        state.quizzes,
                        state.premium
                    ).rows
                )
            }
        }
        return StatsTabViewState(headerRow, trendPct.toList())
    }

    /**
     * reduce returns a fresh StatsTabState with one field replaced. The incoming state object
     * keeps its values, though the lists inside are shared, not copied.
     */
    companion object {
        @JvmStatic
        fun reduce(
            viewModel: StatsTabViewModel,
            action: StatsTabAction,
            view: StatsTabState
        ): StatsTabState {
            val selectedExamData = view.selectedExamData
            val premium = view.premium
            val questions = view.allQuestions
            val answers = view.nonMockExamAnswers
            val quizzes = view.quizzes
            val questionMetrics = view.globalQuestionMetrics
            val timeOfDay = view.timeOfDay
            val currentLocalDateTime = view.currentLocalDateTime
            val examDays = view.examDays
            val schedulePromptType = view.setScheduledExamDateState
            val adFreeUser = view.adFreeUser
            // Arguments are positional, so this order must follow the StatsTabState constructor.
            val newView = StatsTabState(selectedExamData, premium, questions, answers, quizzes, questionMetrics, timeOfDay, currentLocalDateTime, examDays, schedulePromptType, adFreeUser)
            when (action) {
                is ExamDataChanged -> newView.selectedExamData = action.examData
                is PremiumChanged -> newView.premium = action.premium
                is QuestionsChanged -> newView.allQuestions = action.questions
                is AnswersChanged -> newView.nonMockExamAnswers = action.answers
                is QuizzesChanged -> newView.quizzes = action.quizzes
                is QuestionMetricsChanged -> newView.globalQuestionMetrics = action.metrics
                is TimeOfDayChanged -> newView.timeOfDay = action.timeOfDay
                is ExamDateChanged -> {
                    newView.examDays = action.examDays
                    newView.currentLocalDateTime = action.currentLocalDateTime
                }
                is ScheduledExamDateStateChanged -> newView.setScheduledExamDateState = action.state
                is AdFreeChanged -> newView.adFreeUser = action.adFree
            }
            return newView
        }
    }
}
