/*
 * Reduces quiz feedback events and timer ticks into results for RxJava chains. When kind is 0, the
 * two-argument apply takes a definition card and a vote. It works out like and dislike deltas
 * against the previous vote in the state, sends them to the API in the background, tracks an
 * analytics event and returns a new VotesUpdate. For any other kind it takes an explanation serial
 * and returns an ExplanationState that flips its expanded flag. The Long apply maps ticks to a
 * timer state, and the consumer writes a state back into the view model.
 */
package app.quiz.reducers

import analyticsservice.Analytics
import analyticsservice.AnalyticsClient
import analyticsservice.AnalyticsEvent
import com.cyriro.android.api.request.SubmitKeywordDefinitionVoteRequest
import feedback.Vote
import rx.RxUtils
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class QuizFeedbackReducers(
    val viewModel: QuizViewModel,
    val kind: Int
) : BiFunction<Any, QuizState, Any>, Function<Long, Any>, Consumer<QuizState> {

    override fun apply(t1: Any, t2: QuizState): Any {
        return when (kind) {
            0 -> {
                val (definitionCard, vote) = t1 as Pair<KeywordDefinitionCard, Vote>
                val votes = t2.votes.toMutableMap()
                val definition = definitionCard.definition
                val previousVote = votes[definition]
                // The deltas turn a vote change into counter changes. A previous Dislike followed
                // by Like gives likes +1, dislikes -1; a previous Like followed by None gives
                // likes -1, dislikes 0.
                val incrementLikes: Int
                val incrementDislikes: Int
                when (vote) {
                    Vote.Like -> {
                        incrementDislikes = if (previousVote == Vote.Dislike) -1 else 0
                        incrementLikes = 1
                    }
                    Vote.Dislike -> {
                        incrementLikes = if (previousVote == Vote.Like) -1 else 0
                        incrementDislikes = 1
                    }
                    Vote.None -> {
                        incrementLikes = if (previousVote == Vote.Like) -1 else 0
                        incrementDislikes = if (previousVote == Vote.Dislike) -1 else 0
                    }
                }

                // submit feedback
                val repository = viewModel.quizRepository
                val examMetadata = repository.examState.examMetadata
                val serial = definition.serial
                val keyword = definition.keyword
                val examGuid = examMetadata?.compositeKey?.examGuid
                // Without an exam guid no request is sent, but the local vote map is still updated
                // below.
                if (examGuid != null) {
                    val request = SubmitKeywordDefinitionVoteRequest(
                        keyword,
                        examGuid.uppercase(),
                        serial,
                        incrementLikes,
                        incrementDislikes
                    )
                    val api = repository.api
                    // The request runs on ioScheduler, errors are passed to the error logger, and
                    // both subscribe callbacks are empty. The returned result therefore never
                    // waits on or depends on the network call.
                    val call = api.execute { api.submitKeywordDefinitionVote(request) }
                    RxUtils.withErrorLogging(
                        call.toSingleDefault(Unit).subscribeOn(repository.ioScheduler),
                        repository.errorLogger
                    ).subscribe({}, {})
                }

                // Clearing a vote to None still sends its deltas but records no analytics event.
                if (vote != Vote.None) {
                    // track definition feedback
                    val quizMode = if (t2.params.isReview) 10000 else t2.quiz.mode.value
                    val location = definitionCard.origin.location
                    val isFeedbackPositive = vote == Vote.Like
                    // The event's exam guid comes from the session, while the request above used
                    // the repository's exam state.
                    val sessionExamMetadata = viewModel.sessionHolder.session.examState.examMetadata
                    if (sessionExamMetadata != null) {
                        val sessionExamGuid = sessionExamMetadata.compositeKey.examGuid.uppercase()
                        val event = AnalyticsEvent()
                        event.eventType = "Definition Feedback Submitted"
                        event.eventProperties = mapOf<String, Any?>(
                            "bundleId" to "1kS20KPPkH",
                            "client" to "Android",
                            "definitionKeyword" to keyword,
                            "examGuid" to sessionExamGuid,
                            "isFeedbackPositive" to isFeedbackPositive,
                            "location" to location.value,
                            "quizMode" to quizMode,
                            "serial" to serial
                        )
                        AnalyticsClient.track(Analytics.client, event)
                    }
                }

                // The map edited here is a copy made by toMutableMap, so t2.votes is left as it
                // was, and toMap hands back a separate read-only map.
                votes[definition] = vote
                VotesUpdate(votes.toMap())
            }
            else -> {
                val explanationSerial = t1 as String
                // A serial with no entry counts as collapsed, so its first tap expands it.
                val expanded = t2.expandedExplanations[explanationSerial] == true
                val isExpanding = !expanded
                // Only opening an explanation is tracked; collapsing it sends nothing.
                if (!expanded) {
                    // track analytics event
                    val isReviewMode = t2.params.isReview
                    val quizMode = if (isReviewMode) 10000 else t2.quiz.mode.value
                    val examGuid = viewModel.sessionHolder.session.examState.examMetadata?.compositeKey?.examGuid?.uppercase()
                    val event = AnalyticsEvent()
                    event.eventType = "Explanation Opened"
                    event.eventProperties = mapOf<String, Any?>(
                        "bundleId" to "1kS20KPPkH",
                        *(if (examGuid != null) arrayOf<Pair<String, Any?>>("examGuid" to examGuid) else emptyArray<Pair<String, Any?>>()),
                        "isReviewMode" to isReviewMode,
                        "isSharedQotd" to false,
                        "platform" to "Android",
                        "quizMode" to quizMode,
                        "quizPlatform" to "Android",
                        "serial" to explanationSerial
                    )
                    AnalyticsClient.track(Analytics.client, event)
                }
                // The new expanded value is the opposite of the stored one.
                ExplanationState(explanationSerial, isExpanding)
            }
        }
    }

    /**
     * The tick count is ignored. A TimerStarting state is promoted to TimerRunning, and every
     * other state is returned as it is.
     */
    override fun apply(t: Long): Any {
        val state = viewModel.currentState() as QuizState
        val timerState = state.timerState
        return if (timerState == TimerStarting) TimerRunning else timerState
    }

    /**
     * Whatever state arrives replaces the view model's state through setState.
     */
    override fun accept(t: QuizState) {
        viewModel.setState(t)
    }
}
