/*
 * Applies user input and loaded data to quiz state. The two-argument apply records a tapped choice
 * for the current question, can submit that question at once, and returns QuizUpdated. The
 * one-argument apply either derives level-up progress from user exam metadata or returns the
 * current state. accept writes a QuizState back into the view model.
 */
package app.quiz.reducers

import com.cyriro.android.api.common.Answer
import com.cyriro.android.api.common.UserExamMetadata
import model.AnswerRevealMode
import model.QuestionType
import model.QuizType
import model.SubmitMode
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class QuizStateHandler(
  @JvmField val viewModel: QuizViewModel,
  @JvmField val kind: Int
) : Consumer<Any>, Function<Any, Any>, BiFunction<Any, Any, Any> {

  /**
   * o is the tapped choice id and o1 the current state. In review, or when the current index has
   * no question, the quiz comes back unchanged.
   */
  override fun apply(o: Any, o1: Any): Any {
    val choiceId = o as String
    val state = o1 as QuizState
    val quiz = state.quiz
    val question = state.pages.getOrNull(quiz.currentQuestionIndex)?.question
    if (!state.params.isReview && question != null) {
      val questionType = question.type
      // multiple-choice answers of automatic, as-I-go quizzes are submitted on selection
      val submitImmediately = questionType == QuestionType.MULTIPLE_CHOICE &&
        quiz.submitMode == SubmitMode.AUTOMATIC &&
        quiz.revealMode == AnswerRevealMode.AS_I_GO &&
        quiz.type != QuizType.QOTD
      val updatedQuiz = quiz.copy()
      val questionSerial = question.serial
      val existingAnswer = updatedQuiz.answers.firstOrNull { it.questionSerial == questionSerial }
      val selections = existingAnswer?.selectedChoices ?: emptySet()

      // Selections change only while the quiz has not ended and the question is not submitted.
      // Otherwise correctness is recomputed from the selections already stored.
      val isCorrect = if (updatedQuiz.endedAt == null &&
        !updatedQuiz.submittedQuestionSerials.contains(questionSerial)
      ) {
        val newSelections: Set<String> = when (questionType.ordinal) {
          0 -> setOf(choiceId)
          // Ordinals 1 and 3 toggle the choice. Selecting a from {} gives {a}, then b gives {a,
          // b}, then a again gives {b}.
          1, 3 -> if (selections.contains(choiceId)) selections - choiceId else selections + choiceId
          // With groups [[a, b], [c, d]] and selections {a}, tapping b swaps it in to give {b}.
          // Tapping c matches no group, so it is toggled and gives {a, c}.
          2 -> {
            // find the matching group that holds a current selection and matches the new choice
            val matchingGroup = question.matchingGroups?.firstOrNull { group ->
              group.any { selections.contains(it) } && group.any { choiceId.equals(it, ignoreCase = false) }
            } ?: emptyList()
            if (matchingGroup.isNotEmpty()) {
              // replace the group's existing selection with the new selection
              val updatedSelections = selections.toMutableSet()
              // This lookup cannot return null because the group was picked for holding a current
              // selection.
              updatedSelections.remove(matchingGroup.firstOrNull { selections.contains(it) }!!)
              updatedSelections.add(choiceId)
              updatedSelections
            } else if (selections.contains(choiceId)) {
              selections - choiceId
            } else {
              selections + choiceId
            }
          }
          else -> throw IllegalArgumentException("Unknown question type")
        }
        val correct = question.isCorrect(newSelections)
        val answer = Answer(correct, newSelections, questionSerial)
        // The old answer is removed before the new one is added, so each serial keeps one answer.
        if (existingAnswer != null) {
          updatedQuiz.answers = updatedQuiz.answers - existingAnswer
        }
        updatedQuiz.answers = updatedQuiz.answers + answer
        updatedQuiz.recordSelection(questionSerial, choiceId, false)
        correct
      } else {
        question.isCorrect(selections)
      }

      if (submitImmediately) {
        updatedQuiz.submitQuestion(questionSerial)
        // The second AnswerResult flag is false here, while the one-question completion in
        // QuizEffects passes the correctness value for it.
        viewModel.answerResults.onNext(AnswerResult(isCorrect, false))
      }
      return QuizUpdated(updatedQuiz)
    }
    return QuizUpdated(quiz)
  }

  override fun apply(o: Any): Any = when (kind) {
    // Progress is taken from the metadata only for LEVEL_UP quizzes that have a subject or topic
    // and no progress loaded yet. Progress that is already loaded is kept.
    1 -> {
      val metadata = o as UserExamMetadata
      val state = viewModel.currentState()
      val quiz = viewModel.currentState().quiz
      val levelUpSubject = quiz.levelUpSubject
      var progress = state.levelUpProgress
      if (quiz.type == QuizType.LEVEL_UP) {
        val levelUpTopic = quiz.levelUpTopic
        if ((levelUpSubject != null || levelUpTopic != null) && progress == null) {
          progress = metadata.levelUpProgress(levelUpSubject, levelUpTopic)
        }
      }
      LevelUpProgressLoaded(progress)
    }
    else -> viewModel.currentState()
  }

  override fun accept(o: Any) {
    // Input that is not a QuizState throws ClassCastException here.
    viewModel.setState(o as QuizState)
  }
}
