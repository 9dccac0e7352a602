/*
 * Marks the arguments of two setup sheets: one for missed questions, and one built around a
 * subject's score.
 */
package com.cyriro.android.study.quizconfig

import com.cyriro.android.stats.subjectscores.SubjectScore

/** What a quiz setup sheet opens with. */
interface QuizConfigBottomSheetParams {
    data class MissedQuestionsQuizConfigParams(val missedCount: Int, val hasPremium: Boolean) : QuizConfigBottomSheetParams

    data class LanvoLorQuizConfigParams(
        val subjectScore: SubjectScore,
        val questionCount: Int,
        val hasPremium: Boolean,
    ) : QuizConfigBottomSheetParams
}
