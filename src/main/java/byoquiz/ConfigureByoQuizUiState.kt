package byoquiz

import com.cyriro.android.api.common.Question
import data.QuestionBankSnapshot
import quizmodel.ProgressionMode
import model.AnswerRevealMode

/** The build-your-own quiz setup: subjects, question kinds ticked, question count and the start request. */
data class ConfigureByoQuizUiState(
    @JvmField val categories: List<String>,
    @JvmField val questionBank: QuestionBankSnapshot,
    @JvmField val questions: List<Question>,
    @JvmField val quizOrder: AnswerRevealMode,
    @JvmField val quizOptions: ProgressionMode,
    @JvmField val expanded: Boolean,
    @JvmField val selectedCategories: Set<String>,
    @JvmField val includeFresh: Boolean,
    @JvmField val includeStale: Boolean,
    @JvmField val includeChallenging: Boolean,
    @JvmField val includeReview: Boolean,
    @JvmField val questionCount: Int,
    @JvmField val isSubscribed: Boolean,
    @JvmField val startQuizRequested: Boolean,
)
