package app.stats

import com.cyriro.android.base.SimpleDialogFragment

import kotlin.NoWhenBranchMatchedException
import io.reactivex.rxjava3.functions.Consumer

/**
 * kind 0 handles a DialogAction, and any other kind handles an ExamDateAction. The value is cast,
 * so a value of the other type throws ClassCastException.
 */
internal class StatsActionConsumer(
    private val presenter: StatsPresenter,
    private val kind: Int
) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                when (value as DialogAction) {
                    // NoDialog leaves any open dialog as it is.
                    NoDialog -> Unit
                    ShowMessageDialog -> {
                        val message = presenter.resources.getString(2132018820)
                        presenter.simpleDialogUtil.show(
                            2132018821,
                            message,
                            arrayOf<SimpleDialogFragment.ButtonConfig>(),
                            false
                        )
                    }
                    ShowButtonDialog -> {
                        val message = presenter.resources.getString(2132017211)
                        val buttons = arrayOf(
                            SimpleDialogFragment.ButtonConfig(2131362970, 2132018333, 2132083120, 2131099780)
                        )
                        presenter.simpleDialogUtil.show(2132017212, message, buttons, true)
                    }
                    // Closes whichever dialog simpleDialogUtil is currently showing.
                    DismissDialog -> presenter.simpleDialogUtil.dismiss()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // PickExamDate opens the date picker with the preselected date built by
                // StatsMapper.
                val action = value as ExamDateAction
                when (action) {
                    is PickExamDate -> presenter.datePickerDialogUtil.show(action.params)
                    // StatsMapper emits ExamDatePassed only once, because it sets the prompt flag
                    // before returning this action.
                    ExamDatePassed -> {
                        val message = presenter.resources.getString(2132018355)
                        val buttons = arrayOf(
                            SimpleDialogFragment.ButtonConfig(2131362737, 2132018354, 2132083120, 2131099780),
                            SimpleDialogFragment.ButtonConfig(2131362738, 2132018356, 2132083120, 2131099780),
                            SimpleDialogFragment.ButtonConfig(2131362736, 2132018353, 2132083121, 2131099782)
                        )
                        presenter.simpleDialogUtil.show(2132018358, message, buttons, false)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
