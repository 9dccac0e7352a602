/*
 * An RxJava function that turns one picked date into a short sequence of dialog actions around
 * saving it.
 */
package app.stats

import io.reactivex.rxjava3.core.ObservableSource
import java.time.LocalDateTime
import io.reactivex.rxjava3.functions.Function

/**
 * Saves a picked exam date through the view model's user data: the saving message first, then
 * its dismissal, or the failure dialog.
 */
class ExamDateSaver(private val viewModel: StatsViewModel) : Function<LocalDateTime, ObservableSource<DialogAction>> {
    /**
     * The time of day is dropped before saving. ShowMessageDialog comes first; then a completed
     * save emits DismissDialog and a failed one emits ShowButtonDialog. The error itself never
     * reaches the subscriber.
     */
    override fun apply(date: LocalDateTime): ObservableSource<DialogAction> =
        viewModel.userDataManager.saveExamDate(date.toLocalDate())
            .toSingleDefault<DialogAction>(DismissDialog)
            .onErrorReturnItem(ShowButtonDialog)
            .toObservable()
            .startWithItem(ShowMessageDialog)
}
