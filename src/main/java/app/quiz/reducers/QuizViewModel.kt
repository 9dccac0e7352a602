/*
 * Runs the quiz screen as one RxJava state stream. Subjects collect the screen's input; each input
 * is paired with the latest state and mapped to an action. Every merged action is then paired with
 * the latest state again, cast to QuizState and handed to a subscriber. A shared one-second ticker
 * feeds both the action stream and a second subscription; it skips ticks while the dialog reducer
 * reports a pause or the timer is stopped. setState mirrors the quiz into the repository until
 * completeQuiz saves the finished quiz. Both subscriptions live until onCleared.
 */
package app.quiz.reducers

import analytics.SessionHolder
import com.cyriro.android.api.common.Quiz
import com.cyriro.android.takequiz.TakeQuizParams
import feedback.Vote
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.UUID
import java.util.concurrent.TimeUnit
import util.CurrentDateTimeWrapper
import viewmodel.StateHolder
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Takes a quiz: the screen's taps come in through the relays, each job of the reducers turns them
 * into actions, and [reduce] folds the actions into the state.
 */
class QuizViewModel(
    params: TakeQuizParams,
    @JvmField val quizRepository: QuizRepository,
    @JvmField val sessionHolder: SessionHolder,
    @JvmField val timeProvider: CurrentDateTimeWrapper,
    @JvmField val scheduler: Scheduler
) : StateHolder<QuizState>() {
    /**
     * Cleared by completeQuiz. After that, setState no longer writes the quiz into the repository,
     * so a saved quiz is not put back as active.
     */
    @JvmField var isQuizActive = true
    /**
     * Hot subjects: a subscriber sees only items emitted after it subscribes.
     */
    @JvmField val answerResults = PublishSubject.create<AnswerResult>()
    @JvmField val answerCorrectness = PublishSubject.create<Boolean>()

    /**
     * Each input subject is paired through withLatestFrom, which drops items that arrive before
     * states has emitted.
     */
    @JvmField val choiceTaps = PublishSubject.create<String>()
    @JvmField val dialogButtonTaps = PublishSubject.create<Int>()
    @JvmField val submitTaps = PublishSubject.create<String>()
    @JvmField val definitionVotes = PublishSubject.create<Pair<KeywordDefinitionCard, Vote>>()
    @JvmField val explanationTaps = PublishSubject.create<String>()
    @JvmField val keywordTaps = PublishSubject.create<KeywordTapEvent>()
    @JvmField val endRequests = PublishSubject.create<Unit>()
    @JvmField val flagTaps = PublishSubject.create<Unit>()
    /** The index of the question the user moves to, as a pager gives it. */
    @JvmField val pageChanges = PublishSubject.create<Int>()

    /**
     * Holds both subscriptions made in init, which are disposed together in onCleared.
     */
    private val disposables = CompositeDisposable()

    init {
        // Flagged serials are read once from the stored exam metadata; missing metadata gives an
        // empty list.
        val flagged = quizRepository.userExamMetadata?.flaggedQuestionSerials.orEmpty()
        // The initial state is set before any stream is built.
        setState(QuizState(params, flaggedQuestionSerials = flagged))
        // Used below as the predicate that pauses the ticker.
        val paused = QuizDialogReducer(this, 1)
        // Ticks on the given scheduler once a second. share lets both uses below run off one
        // interval, so they see the same ticks.
        val ticks = Observable.interval(1, TimeUnit.SECONDS, scheduler)
            .filter { !paused.test(Unit) && currentState().timerState != TimerStopped }
            .share()
        // Applied once to a single Unit; its result is flattened into the actions.
        val loader = QuizEffects(this, 0)
        // On a flag tap, QuizEffects(this, 2) runs with the latest state, but its result is
        // replaced. The emitted action reloads the flagged serials from the stored metadata, which
        // is read after that call.
        val flags = flagTaps.withLatestFrom(states, QuizEffects(this, 2))
            .map { FlaggedQuestionsLoaded(quizRepository.userExamMetadata?.flaggedQuestionSerials.orEmpty()) }
        // All sources merge into one stream. The unchecked cast covers the loader's result, which
        // is used as an ObservableSource. A page change becomes QuizUpdated with the new
        // currentQuestionIndex. The stored metadata, if any, is mapped once, and each tick is
        // mapped into an action as well.
        @Suppress("UNCHECKED_CAST")
        val actions = Observable.mergeArray<Any>(
            choiceTaps.withLatestFrom(states, QuizStateHandler(this, 0)),
            dialogButtonTaps.withLatestFrom(states, QuizDialogReducer(this, 0)),
            submitTaps.withLatestFrom(states, QuizDialogReducer(this, 1)),
            definitionVotes.withLatestFrom(states, QuizFeedbackReducers(this, 0)),
            explanationTaps.withLatestFrom(states, QuizFeedbackReducers(this, 1)),
            keywordTaps.withLatestFrom(states, QuizEffects(this, 1)),
            endRequests.withLatestFrom(states, QuizEffects(this, 3)),
            flags,
            pageChanges.withLatestFrom(states) { index, state -> QuizUpdated(state.quiz.copy(currentQuestionIndex = index)) },
            Observable.just(Unit).flatMap { loader.apply(it) as ObservableSource<Any> },
            Maybe.fromCallable { quizRepository.userExamMetadata }.toObservable().map(QuizStateHandler(this, 1)),
            ticks.map(QuizFeedbackReducers(this, 2))
        )
        // Each action is combined with the latest state. A result that is not a QuizState makes
        // cast fail with ClassCastException, which ends this subscription.
        disposables.add(
            actions.withLatestFrom(states, QuizEffects(this, 0)).cast(QuizState::class.java)
                .subscribe(QuizStateHandler(this, 0))
        )
        // each tick counts a second of the quiz
        disposables.add(
            ticks.map(QuizStateHandler(this, 0)).cast(QuizState::class.java)
                .map(QuizDialogReducer(this, 2)).cast(QuizState::class.java)
                .subscribe(QuizFeedbackReducers(this, 2))
        )
    }

    /** Keeps the quiz being taken in the repository while it is active. */
    override fun setState(state: QuizState) {
        super.setState(state)
        // Reviews never become the active quiz. Once completeQuiz has cleared isQuizActive, a
        // later state leaves the saved quiz out of activeQuiz.
        if (isQuizActive && !state.params.isReview) quizRepository.activeQuiz = state.quiz
    }

    /** Ends the quiz now with its counts, score and duration, and stores it as completed; an ended quiz stays as it is. */
    fun completeQuiz(quiz: Quiz): Quiz {
        // Counts over all answers, including those with no selected choice, so numIncorrect also
        // counts unanswered ones.
        val correct = quiz.answers.count { it.isCorrect }
        // A quiz that has already ended is returned as is, yet it is still saved and still
        // deactivates this view model. Otherwise, an empty objectId gets a random UUID, and the
        // score is a rounded percentage: 7 correct out of 9 is 77.8, which rounds to 78. No
        // answers score 0.
        val completed = if (quiz.endedAt != null) quiz else quiz.copy(
            objectId = quiz.objectId.ifEmpty { UUID.randomUUID().toString() }, endedAt = timeProvider.now(),
            numCorrect = correct, numIncorrect = quiz.answers.size - correct, durationSeconds = quiz.elapsedSeconds,
            score = if (quiz.answers.isEmpty()) 0 else Math.round(correct * 100f / quiz.answers.size)
        )
        // Saving also clears the repository's activeQuiz.
        quizRepository.saveCompletedQuiz(completed)
        isQuizActive = false
        return completed
    }

    /**
     * Builds the next state from the action alone; each branch copies only the fields that its
     * action names.
     */
    fun reduce(action: QuizAction, state: QuizState): QuizState = when (action) {
        is QuizUpdated -> state.copy(quiz = action.quiz)
        is LevelUpProgressLoaded -> state.copy(levelUpProgress = action.progress)
        is StartQuiz -> state.copy(quiz = action.quiz, isSubmitted = true, timerState = TimerStopped)
        is VotesUpdate -> state.copy(votes = action.votes)
        is ExplanationState -> state.copy(expandedExplanations = state.expandedExplanations + (action.serial to action.expanded))
        is KeywordDefinitionResult -> state.copy(keywordPopup = action.popup)
        is QuizEnded -> state.copy(
            quiz = action.quiz,
            isSubmitted = state.isSubmitted || action.completed,
            timerState = TimerStopped
        )
        is QuestionsLoaded -> state.copy(quiz = action.quiz, pages = action.pages, isLoading = false)
        is QuestionsLoadFailed -> state.copy(isLoading = false, loadError = action.error)
        is FlaggedQuestionsLoaded -> state.copy(flaggedQuestionSerials = action.serials)
        is TimerState -> state.copy(timerState = action)
        is QuestionsLoading -> state.copy(isLoading = true)
        // These actions return the same state instance.
        CloseDialog, NoOp, QuizEndIgnored -> state
    }

    override fun onCleared() {
        // Stops the ticker and both subscriptions.
        disposables.dispose()
    }
}
