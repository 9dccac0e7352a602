/*
 * Defines the stats screen's state, the intents that change it, and the pieces that fold them.
 * StatsIntents maps source streams into intent objects typed Any. StatsReducer turns each intent
 * into a new StatsState by copying one field of the view model's current state, and its accept
 * pushes that state back into the view model. Because apply reads the view model rather than its
 * accumulator, several scans can share one state, provided accept stores each result before the
 * next intent arrives.
 */
package app.stats

import com.android.billingclient.api.Purchase
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import model.ExamState
import util.DatePickerParams
import util.TimeOfDay
import java.time.LocalDateTime
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

/** Everything the stats screen shows, folded from the intents below. */
data class StatsState(
    val today: LocalDateTime,
    val timeOfDay: TimeOfDay? = null,
    val daysUntilExam: Int? = null,
    val purchases: List<Purchase> = emptyList(),
    val quizzes: List<Quiz> = emptyList(),
    val examMetadata: ExamMetadata? = null,
    val questions: List<Question> = emptyList(),
    val isSubscribed: Boolean = false,
    val dialog: DialogAction = NoDialog,
    val studyActivityCollapsed: Boolean = false
)

/** Something that changes the stats state. */
sealed interface StatsIntent

/**
 * Each intent below replaces exactly one StatsState field in StatsReducer, and ExamDateChanged
 * with null clears daysUntilExam.
 */
data class PurchasesChanged(val purchases: List<Purchase>) : StatsIntent

data class QuizzesChanged(val quizzes: List<Quiz>) : StatsIntent

data class ExamMetadataChanged(val examMetadata: ExamMetadata?) : StatsIntent

data class QuestionsChanged(val questions: List<Question>) : StatsIntent

data class SubscriptionChanged(val isSubscribed: Boolean) : StatsIntent

data class ExamDateChanged(val daysUntilExam: Int?) : StatsIntent

data class DialogChanged(val dialog: DialogAction) : StatsIntent

data class StudyActivityCollapsed(val isCollapsed: Boolean) : StatsIntent

data class TimeOfDayChanged(val timeOfDay: TimeOfDay) : StatsIntent

/** The dialog the screen shows for saving the exam date. */
sealed interface DialogAction

/**
 * This is the initial dialog state, and StatsIntents.dialogDismissed maps any input back to it.
 */
object NoDialog : DialogAction

/** The exam date is being saved. */
object ShowMessageDialog : DialogAction

/** Saving the exam date failed. */
object ShowButtonDialog : DialogAction

object DismissDialog : DialogAction

/** What a click on the exam-date button does. */
sealed interface ExamDateAction

data class PickExamDate(val params: DatePickerParams) : ExamDateAction

object ExamDatePassed : ExamDateAction

/** Where the stats screen leads. */
interface StatsNavigator

/**
 * Folds an intent into the view model's current state (so that the presenter's two folds keep each
 * other's fields), and pushes each state into the view model.
 */
class StatsReducer(private val viewModel: StatsViewModel) : BiFunction<StatsState, Any, StatsState>, Consumer<StatsState> {
    /**
     * For example, QuizzesChanged(list) applied while the stored state holds three purchases
     * yields those three purchases with the new quiz list.
     */
    override fun apply(folded: StatsState, intent: Any): StatsState = reduce(viewModel.currentState(), intent)

    /**
     * Since intents arrive typed Any, any other object falls to else and returns the state as it
     * was.
     */
    private fun reduce(state: StatsState, intent: Any): StatsState = when (intent) {
        is PurchasesChanged -> state.copy(purchases = intent.purchases)
        is QuizzesChanged -> state.copy(quizzes = intent.quizzes)
        is ExamMetadataChanged -> state.copy(examMetadata = intent.examMetadata)
        is QuestionsChanged -> state.copy(questions = intent.questions)
        is SubscriptionChanged -> state.copy(isSubscribed = intent.isSubscribed)
        is ExamDateChanged -> state.copy(daysUntilExam = intent.daysUntilExam)
        is DialogChanged -> state.copy(dialog = intent.dialog)
        is StudyActivityCollapsed -> state.copy(studyActivityCollapsed = intent.isCollapsed)
        is TimeOfDayChanged -> state.copy(timeOfDay = intent.timeOfDay)
        else -> state
    }

    /**
     * This must run before the next apply, since apply starts from the state stored here.
     */
    override fun accept(state: StatsState) = viewModel.setState(state)
}

/** The stats screen's mappers from its sources to intents, and from tip buttons to feedback. */
object StatsIntents {
    @JvmField val purchasesChanged = Function<List<Purchase>, Any> { PurchasesChanged(it) }
    @JvmField val quizzesChanged = Function<List<Quiz>, Any> { QuizzesChanged(it) }
    @JvmField val examMetadataChanged = Function<ExamState, Any> { ExamMetadataChanged(it.examMetadata) }
    @JvmField val questionsChanged = Function<List<Question>, Any> { QuestionsChanged(it) }
    /** The exam with its questions: only the questions of that exam's bank count. */
    @JvmField val examQuestions = BiFunction<ExamState, List<Question>, List<Question>> { exam, questions -> if (exam.examMetadata == null) emptyList() else questions }
    /**
     * Wraps the result of examQuestions. That result is every question whenever exam metadata is
     * set and an empty list when it is null, so the state holds no questions without an exam.
     */
    @JvmField val examQuestionsChanged = Function<List<Question>, Any> { QuestionsChanged(it) }
    /**
     * The question list only paces the pairing; only the Boolean reaches the intent.
     */
    @JvmField val subscriptionChanged = BiFunction<List<Question>, Boolean, Any> { _, subscribed -> SubscriptionChanged(subscribed) }
    /**
     * The input must be a DialogAction; anything else makes the cast throw ClassCastException.
     */
    @JvmField val dialogChanged = Function<Any, Any> { DialogChanged(it as DialogAction) }
    @JvmField val dialogDismissed = Function<Any, Any> { DialogChanged(NoDialog) }
    @JvmField val studyActivityCollapsed = Function<Boolean, Any> { StudyActivityCollapsed(it) }
    /**
     * Whatever the click carries, the feedback is this fixed text.
     */
    @JvmField val isntRightFeedback = Function<Any, String> { "This isn't right" }
    @JvmField val whatIsThisFeedback = Function<Any, String> { "" }
    @JvmField val howThisWorksFeedback = Function<Any, String> { "" }
}

/** The streams that the mapper gives for each item (its result is typed Any), merged. */
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> Observable<T>.flatMap(mapper: StatsMapper): Observable<Any> =
    flatMap { mapper.apply(it) as ObservableSource<Any> }
