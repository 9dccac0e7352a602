package quizresultsstate

import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.GlobalQuestionMetric
import com.cyriro.android.api.common.Quiz
import messages.MessageConfig

/** What the quiz results screen is built from. */
data class QuizResultsState(
    val quiz: Quiz,
    val examData: SelectedExamData.ExamData,
    val openedFromQuiz: Boolean,
    val communityCardIsVisible: Boolean,
    val messageConfig: MessageConfig,
    val rankings: List<Ranking>,
    val globalQuestionMetrics: List<GlobalQuestionMetric>,
    val pendingAction: PendingAction,
    val showAllRankings: Boolean,
    val qotdStats: QotdStats?,
    val shouldAttemptShowMessage: Boolean
)
