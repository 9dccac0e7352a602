/*
 * Two member-less singletons that implement the quiz config bottom-sheet parameter type.
 */
package quizsetup

import com.cyriro.android.study.quizconfig.QuizConfigBottomSheetParams

object ByoQuizConfigParams : QuizConfigBottomSheetParams

object MockExamQuizConfigParams : QuizConfigBottomSheetParams
