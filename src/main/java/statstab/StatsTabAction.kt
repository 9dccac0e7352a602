/*
 * Each action carries a new value for part of StatsTabState. The sealed base makes a when over the
 * actions exhaustive without an else branch.
 */
package statstab

import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import java.time.LocalDateTime
import repository.ScheduledExamDateState
import util.TimeOfDay

/** A change to one part of the stats tab state. */
sealed class StatsTabAction

data class ExamDataChanged(val examData: SelectedExamData.ExamData?) : StatsTabAction()

data class PremiumChanged(val premium: Boolean) : StatsTabAction()

data class QuestionsChanged(val questions: List<Question>) : StatsTabAction()

data class AnswersChanged(val answers: List<Answer>) : StatsTabAction()

data class QuizzesChanged(val quizzes: List<Quiz>) : StatsTabAction()

data class QuestionMetricsChanged(val metrics: List<GlobalQuestionMetric>) : StatsTabAction()

data class TimeOfDayChanged(val timeOfDay: TimeOfDay) : StatsTabAction()

/**
 * The exam days come together with the current time, matching the state's examDays and
 * currentLocalDateTime. A null examDays means no exam date is set.
 */
data class ExamDateChanged(val examDays: Int?, val currentLocalDateTime: LocalDateTime) : StatsTabAction()

data class ScheduledExamDateStateChanged(val state: ScheduledExamDateState) : StatsTabAction()

data class AdFreeChanged(val adFree: Boolean) : StatsTabAction()
