/*
 * Actions that the quiz view model folds into QuizState, plus the AnswerResult told to the screen.
 * Because QuizAction is sealed, the when in QuizViewModel.reduce is exhaustive, so a new action
 * will not compile until reduce handles it. Timer states are actions too: reduce stores each one
 * as the state's timer state.
 */
package app.quiz.reducers

import com.cyriro.android.api.common.KeywordDefinition
import com.cyriro.android.api.common.Quiz
import feedback.Vote

/** What changes a quiz's state; QuizViewModel.reduce applies each. */
sealed interface QuizAction

class QuizUpdated(@JvmField val quiz: Quiz) : QuizAction

/**
 * A null progress clears levelUpProgress.
 */
class LevelUpProgressLoaded(@JvmField val progress: Int?) : QuizAction

/** The quiz was finished from the dialog. */
class StartQuiz(@JvmField val quiz: Quiz) : QuizAction

/**
 * CloseDialog, NoOp and QuizEndIgnored all leave the state unchanged.
 */
object CloseDialog : QuizAction

object NoOp : QuizAction

class VotesUpdate(@JvmField val votes: Map<KeywordDefinition, Vote>) : QuizAction

/**
 * reduce records expanded under this serial and overwrites any earlier value for it.
 */
class ExplanationState(@JvmField val serial: String, @JvmField val expanded: Boolean) : QuizAction

/**
 * A null popup removes the keyword card from the state.
 */
class KeywordDefinitionResult(@JvmField val popup: KeywordDefinitionCard?) : QuizAction

/**
 * When completed is true, the quiz is marked submitted; when it is false, the current submitted
 * flag is kept. Both cases stop the timer.
 */
class QuizEnded(@JvmField val quiz: Quiz, @JvmField val completed: Boolean) : QuizAction

object QuizEndIgnored : QuizAction

class QuestionsLoaded(@JvmField val quiz: Quiz, @JvmField val pages: List<QuizPage>) : QuizAction

class QuestionsLoadFailed(@JvmField val error: Throwable) : QuizAction

class FlaggedQuestionsLoaded(@JvmField val serials: List<String>) : QuizAction

/** The quiz timer: stopped, starting (until its first tick), running or paused. */
sealed interface TimerState : QuizAction

object TimerStopped : TimerState

object TimerStarting : TimerState

object TimerRunning : TimerState

object TimerPaused : TimerState

/** Told to the screen when an answer is submitted or a question of the day ends. */
data class AnswerResult(val isCorrect: Boolean, val celebrate: Boolean)
