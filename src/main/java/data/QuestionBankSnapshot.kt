package data

import com.cyriro.android.api.common.Question

/**
 * The questions of some subjects, by the user's history with them: fresh (never answered), stale
 * (always answered right), challenging (last answered wrong) and review (wrong once, right since).
 */
class QuestionBankSnapshot(
    @JvmField val questions: List<Question>,
    @JvmField val freshQuestions: List<Question>,
    @JvmField val staleQuestions: List<Question>,
    @JvmField val challengingQuestions: List<Question>,
    @JvmField val reviewQuestions: List<Question>,
)
