/*
 * Acts as both a mapping function and a state sink for the stats pipeline. Kind 0 turns an
 * exam-date button click into an ExamDateAction. Any other kind turns a feedback comment string
 * into a submission request wrapped as an Observable. accept stores a reduced StatsState in the
 * view model whatever the kind.
 */
package app.stats

import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.ParseUser

import data.UserPreferences
import io.reactivex.rxjava3.core.Single
import repository.SubjectRepository
import rx.RxUtils
import java.util.concurrent.Callable
import util.DatePickerParams

import java.time.LocalDateTime
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

internal class StatsMapper(
    private val viewModel: StatsViewModel,
    private val kind: Int
) : Function<Any, Any>, Consumer<Any> {

    override fun apply(it: Any): Any {
        when (kind) {
            0 -> {
                val state = viewModel.currentState()
                val factory = viewModel.examDateActionFactory
                val daysUntilExam = state.daysUntilExam
                // A negative day count means the exam date has passed. The prompt flag is set
                // before returning, so ExamDatePassed is produced at most once and later clicks
                // fall through to the picker.
                if (daysUntilExam != null && daysUntilExam < 0) {
                    val preferences = factory.preferences as UserPreferences
                    if (!preferences.isExamDatePromptShown()) {
                        preferences.setExamDatePromptShown(true)
                        return ExamDatePassed
                    }
                }
                // Preselects today plus the stored offset. For example, daysUntilExam = 5 gives
                // today plus 5 days, and -2 with the prompt already shown gives two days back. A
                // null offset means no preselected date.
                val time: LocalDateTime? = if (daysUntilExam != null) {
                    state.today.plusDays(daysUntilExam.toLong())
                } else {
                    null
                }
                return PickExamDate(DatePickerParams(time, R.string.exam_date_picker_title))
            }
            else -> {
                val item = it as String
                val comment: String? = if (item.isBlank()) null else item
                val manager = viewModel.userDataManager
                val metadata: ExamMetadata? = manager.examState.examMetadata
                val user: ParseUser? = manager.currentUser
                val userId = user?.id
                // Without both a user id and exam metadata nothing is sent, but Single.just(Unit)
                // still emits, so the thanks dialog still appears.
                val request = if (userId != null && metadata != null) {
                    val api = manager.api
                    val call = Callable { api }
                    val source = Single.fromCallable(call)
                    val submit = SubjectRepository(metadata, userId, manager, comment)
                    // The api is read only on subscription, and the submission runs on the
                    // manager's io scheduler.
                    RxUtils.withErrorHandler(source.flatMap(submit).subscribeOn(manager.ioScheduler), manager.requestHandler)
                } else {
                    Single.just(Unit)
                }
                return request.toObservable()
            }
        }
    }

    override fun accept(it: Any) {
        val item = it as StatsState
        viewModel.setState(item)
    }
}
