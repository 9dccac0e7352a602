/*
 * Turns quiz state into Rx streams and result objects for the quiz screen. The one-argument apply
 * builds the question-loading stream. It serves questions from the repository cache when the quiz
 * already lists serials, and otherwise fetches them through the API request that matches the quiz
 * type. The two-argument apply takes an incoming value and the current QuizState, and the
 * constructor's kind decides what it does: reduce an action, answer a keyword tap, end the quiz,
 * or toggle the flag on the current question.
 */
package app.quiz.reducers

import java.util.Locale
import java.util.concurrent.TimeUnit
import model.QuizType
import remote.FetchQuestions
import remote.FlagQuestion
import remote.ResponseQuestions
import scheduling.SchedulerUtils
import analyticsservice.Analytics
import analyticsservice.AnalyticsEvent
import tracking.StudyMode
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Observable

/**
 * kind affects only the two-argument apply. The one-argument apply ignores both kind and its
 * input.
 */
class QuizEffects(
  @JvmField val viewModel: QuizViewModel,
  @JvmField val kind: Int
) : BiFunction<Any, Any, Any>, Function<Any, Any> {

  override fun apply(o: Any): Any {
    val params = viewModel.currentState().params
    val quiz = params.quiz
    val repository = viewModel.quizRepository
    // This stays null when the matching request parameter is missing, and the merge below then
    // replaces it with an empty stream.
    val questions: Observable<*>?
    if (quiz.questionSerials.isNotEmpty()) {
      // questions of an already loaded exam are served from the cache
      val questionsBySerial = if (quiz.type == QuizType.MOCK_EXAM) {
        repository.examQuestions?.mockExamQuestionsBySerial ?: emptyMap()
      } else {
        repository.examQuestions?.questionsBySerial ?: emptyMap()
      }
      // Serials missing from the cache are dropped. For example, serials [a, b, c] with only a and
      // c cached give [a, c]. If no exam questions are loaded, the map is empty and the list is
      // empty.
      questions = Observable.just(quiz.questionSerials.mapNotNull { questionsBySerial[it] })
    } else if (quiz.type == QuizType.MOCK_EXAM) {
      val request = params.mockExamQuestionsRequest
      questions = if (request != null) {
        val api = repository.api
        SchedulerUtils.applyScheduler(
          api.call(FetchQuestions(3, api, request)).map(ResponseQuestions.mockExam),
          repository.ioScheduler
        ).toObservable()
      } else {
        null
      }
    } else if (quiz.type == QuizType.LEVEL_UP) {
      val request = params.levelUpQuestionsRequest
      questions = if (request != null) {
        val api = repository.api
        SchedulerUtils.applyScheduler(
          api.call(FetchQuestions(11, api, request)).map(ResponseQuestions.levelUp),
          repository.ioScheduler
        ).toObservable()
      } else {
        null
      }
    } else {
      val request = params.fetchQuizQuestionsRequest
      questions = if (request != null) {
        val api = repository.api
        SchedulerUtils.applyScheduler(
          api.call(FetchQuestions(10, api, request)).map(ResponseQuestions.quiz),
          repository.ioScheduler
        ).toObservable()
      } else {
        null
      }
    }
    // The question pages and a 500 ms timer on the view model's scheduler are merged. An error is
    // turned into the LoadErrorMapper value, which ends the stream. QuestionsLoading comes first,
    // and because startWithItem sits before the last map, it also passes through LoadResultMapper.
    return Observable.merge(
      (questions ?: Observable.empty()).map(QuestionsToPages(viewModel, quiz)),
      Observable.timer(500L, TimeUnit.MILLISECONDS, viewModel.scheduler).map(TimerStartMapper(viewModel))
    ).onErrorReturn(LoadErrorMapper).startWithItem(QuestionsLoading).map(LoadResultMapper)
  }

  /**
   * o is the incoming action or event and o1 is the current QuizState. A value of another type
   * throws ClassCastException at the cast.
   */
  override fun apply(o: Any, o1: Any): Any = when (kind) {
    0 -> viewModel.reduce(o as QuizAction, o1 as QuizState)
    1 -> {
      val tapEvent = o as KeywordTapEvent
      val state = o1 as QuizState
      val quiz = state.quiz
      // This is null when the current index has no page or no keyword matches. Matching ignores
      // case, and the first match wins.
      val definition = state.pages.getOrNull(quiz.currentQuestionIndex)
        ?.keywordDefinitions
        ?.firstOrNull { it.keyword.equals(tapEvent.keyword, ignoreCase = true) }
      var popup: KeywordDefinitionCard? = null
      if (definition != null) {
        val isReview = state.params.isReview
        val quizMode = if (isReview) 10000 else quiz.type.mode
        val studyMode = if (isReview) StudyMode.REVIEW else StudyMode.ACTIVE_QUIZ
        val location = tapEvent.location
        val examMetadata = viewModel.sessionHolder.session.examState.examMetadata
        // The event is tracked only when exam metadata exists. The definition card is built either
        // way.
        if (examMetadata != null) {
          // Locale.ROOT makes the uppercase GUID the same on every device locale.
          val examGuid = examMetadata.compositeKey.examGuid.uppercase(Locale.ROOT)
          Analytics.track(AnalyticsEvent().apply {
            eventType = "Keyword Definition Viewed"
            eventProperties = mapOf(
              "bundleId" to "1kS20KPPkH",
              "client" to "Android",
              "definitionKeyword" to definition.keyword,
              "examGuid" to examGuid,
              "location" to location.value,
              "quizMode" to quizMode,
              "serial" to definition.serial,
              "studyMode" to studyMode.value
            )
          })
        }
        popup = KeywordDefinitionCard(tapEvent, definition)
      }
      // popup stays null when no definition matched.
      KeywordDefinitionResult(popup)
    }
    3 -> {
      val state = o1 as QuizState
      val quiz = state.quiz
      when (quiz.type.ordinal) {
        // Ordinal 0 completes the quiz only once. Correctness comes from the first answer of the
        // completed quiz, and no answers means false. A quiz that is already submitted yields
        // QuizEndIgnored.
        0 -> if (!state.isSubmitted) {
          val completedQuiz = viewModel.completeQuiz(quiz)
          val isCorrect = completedQuiz.answers.firstOrNull()?.isCorrect ?: false
          viewModel.answerResults.onNext(AnswerResult(isCorrect, isCorrect))
          viewModel.answerCorrectness.onNext(isCorrect)
          QuizEnded(completedQuiz, true)
        } else {
          QuizEndIgnored
        }
        7 -> QuizEnded(quiz, false)
        else -> {
          val canSubmit = state.canSubmit()
          val isFinished = quiz.isFinished()
          // The quiz ends without completion only if it can neither be submitted nor is finished.
          // In every other case it is completed first.
          if (!canSubmit && !isFinished) {
            QuizEnded(quiz, false)
          } else {
            QuizEnded(viewModel.completeQuiz(quiz), true)
          }
        }
      }
    }
    else -> {
      // Every kind other than 0, 1 and 3 toggles the flag on the current question. If the index
      // has no serial, nothing changes, and the result is Unit in every case.
      val state = o1 as QuizState
      val quiz = state.quiz
      val serial = quiz.questionSerials.getOrNull(quiz.currentQuestionIndex)
      if (serial != null) {
        val isFlagged = state.flaggedQuestionSerials.contains(serial)
        val repository = viewModel.quizRepository
        val flag = !isFlagged
        val examKey = repository.examState.examMetadata?.compositeKey
        if (examKey != null) {
          // toggle the flag locally, then sync it to the server
          val metadata = repository.userExamMetadata
          val flagged = metadata?.flaggedQuestionSerials
          repository.setUserExamMetadata(
            metadata?.copy(
              flaggedQuestionSerials = if (!isFlagged) {
                flagged?.plus(serial) ?: listOf(serial)
              } else {
                flagged?.minus(serial) ?: emptyList()
              }
            )
          )
          // objectId is read after the local update. The server call runs only when it exists, and
          // the call's success is ignored while errors go to FlagSyncErrorLogger.
          val objectId = repository.userExamMetadata?.objectId
          if (objectId != null) {
            val api = repository.api
            SchedulerUtils.applyCompletableScheduler(
              api.call(FlagQuestion(flag, serial, api, objectId)).ignoreElement().observeOn(repository.observeScheduler),
              repository.ioScheduler
            ).subscribe({}, FlagSyncErrorLogger(repository, examKey))
          }
        }
      }
      Unit
    }
  }
}
