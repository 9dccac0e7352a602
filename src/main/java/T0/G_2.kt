package T0

import app.stats.DialogAction
import app.stats.DismissDialog
import app.stats.ShowButtonDialog
import app.stats.ShowMessageDialog
import app.stats.StatsViewModel
import io.reactivex.rxjava3.core.ObservableSource
import java.time.LocalDateTime

/**
 * Saves a picked exam date through the view model's user data: the saving message first, then
 * its dismissal, or the failure dialog. Kind 23 is the only kind.
 */
class G_2(private val kind: Int, private val viewModel: StatsViewModel) : bc.g_2<LocalDateTime, ObservableSource<DialogAction>> {
    override fun apply(date: LocalDateTime): ObservableSource<DialogAction> =
        viewModel.userDataManager.saveExamDate(date.toLocalDate())
            .toSingleDefault<DialogAction>(DismissDialog)
            .onErrorReturnItem(ShowButtonDialog)
            .toObservable()
            .startWithItem(ShowMessageDialog)
}
