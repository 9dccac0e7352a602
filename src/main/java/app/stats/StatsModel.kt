package app.stats

import com.android.billingclient.api.Purchase
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Quiz
import model.ExamState
import util.DatePickerParams
import util.TimeOfDay
import java.time.LocalDateTime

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
class a0_2(private val viewModel: StatsViewModel) : bc.c_2<StatsState, Any, StatsState>, bc.e_2<StatsState> {
    override fun apply(folded: StatsState, intent: Any): StatsState = reduce(viewModel.currentState(), intent)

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

    override fun accept(state: StatsState) = viewModel.setState(state)
}

/** The stats screen's mappers from its sources to intents, and from tip buttons to feedback. */
object b0_2 {
    @JvmField val F = bc.g_2<List<Purchase>, Any> { PurchasesChanged(it) }
    @JvmField val H = bc.g_2<List<Quiz>, Any> { QuizzesChanged(it) }
    @JvmField val E = bc.g_2<ExamState, Any> { ExamMetadataChanged(it.examMetadata) }
    @JvmField val J = bc.g_2<List<Question>, Any> { QuestionsChanged(it) }
    /** The exam with its questions: only the questions of that exam's bank count. */
    @JvmField val D = bc.c_2<ExamState, List<Question>, List<Question>> { exam, questions -> if (exam.examMetadata == null) emptyList() else questions }
    @JvmField val I = bc.g_2<List<Question>, Any> { QuestionsChanged(it) }
    @JvmField val G = bc.c_2<List<Question>, Boolean, Any> { _, subscribed -> SubscriptionChanged(subscribed) }
    @JvmField val L = bc.g_2<Any, Any> { DialogChanged(it as DialogAction) }
    @JvmField val C = bc.g_2<Any, Any> { DialogChanged(NoDialog) }
    @JvmField val M = bc.g_2<Boolean, Any> { StudyActivityCollapsed(it) }
    @JvmField val N = bc.g_2<Any, String> { "This isn't right" }
    @JvmField val O = bc.g_2<Any, String> { "" }
    @JvmField val P = bc.g_2<Any, String> { "" }
}

/** The streams that the mapper gives for each item (its result is typed Any), merged. */
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> Yb.e_2<T>.t(mapper: StatsMapper): Yb.e_2<Any> =
    Yb.e_2(flatMap { mapper.apply(it) as io.reactivex.rxjava3.core.ObservableSource<Any> })
