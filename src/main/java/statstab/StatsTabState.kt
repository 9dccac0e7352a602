package statstab

import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import java.time.LocalDateTime
import repository.ScheduledExamDateState
import util.TimeOfDay

/** Everything the stats tab is built from; examDays is null when no exam date is set. */
data class StatsTabState(
    var selectedExamData: SelectedExamData.ExamData?,
    var premium: Boolean,
    var allQuestions: List<Question>,
    var nonMockExamAnswers: List<Answer>,
    var quizzes: List<Quiz>,
    var globalQuestionMetrics: List<GlobalQuestionMetric>,
    var timeOfDay: TimeOfDay,
    var currentLocalDateTime: LocalDateTime,
    var examDays: Int?,
    var setScheduledExamDateState: ScheduledExamDateState,
    var adFreeUser: Boolean
)
