/*
 * Renders dialog side effects for the stats screen, with the branch chosen by kind. Kind 0 reads
 * each value as a DialogAction from the view model and shows or dismisses the shared simple
 * dialog. Any other kind reads an ExamDateAction built from exam-date button clicks and opens
 * either the date picker or the exam-passed prompt. The presenter subscribes both kinds on the
 * main thread, so every branch can touch UI directly.
 */
package app.stats

import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.base.SimpleDialogFragment

import kotlin.NoWhenBranchMatchedException
import io.reactivex.rxjava3.functions.Consumer

internal class StatsActionConsumer(
    private val presenter: StatsPresenter,
    private val kind: Int
) : Consumer<Any> {

    override fun accept(value: Any) {
        // Every kind other than 0 takes the exam-date branch, so a value of the wrong type fails
        // at its cast with ClassCastException.
        when (kind) {
            0 -> {
                when (value as DialogAction) {
                    NoDialog -> Unit
                    ShowMessageDialog -> {
                        val message = presenter.resources.getString(R.string.stats_saving_exam_date_message)
                        // Passes an empty button array and false as the last flag, whereas the
                        // save-failure dialog below passes one OK button and true.
                        presenter.simpleDialogUtil.show(
                            R.string.stats_saving_exam_date_title,
                            message,
                            arrayOf<SimpleDialogFragment.ButtonConfig>(),
                            false
                        )
                    }
                    ShowButtonDialog -> {
                        val message = presenter.resources.getString(R.string.exam_date_save_failed_message)
                        val buttons = arrayOf(
                            SimpleDialogFragment.ButtonConfig(R.id.saveFailedOkButton, R.string.ok, R.style.DialogButton_Primary, R.color.dialogButtonPrimary)
                        )
                        presenter.simpleDialogUtil.show(R.string.exam_date_save_failed_title, message, buttons, true)
                    }
                    // Closes whatever simple dialog is currently shown, such as the button-less
                    // dialog above.
                    DismissDialog -> presenter.simpleDialogUtil.dismiss()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                val action = value as ExamDateAction
                when (action) {
                    is PickExamDate -> presenter.datePickerDialogUtil.show(action.params)
                    ExamDatePassed -> {
                        val message = presenter.resources.getString(R.string.stats_exam_date_passed_message)
                        // Offers three choices, the first two styled primary and the last
                        // secondary; each button is identified by its R.id value.
                        val buttons = arrayOf(
                            SimpleDialogFragment.ButtonConfig(R.id.examDatePassedNewDateButton, R.string.stats_exam_date_passed_new_date, R.style.DialogButton_Primary, R.color.dialogButtonPrimary),
                            SimpleDialogFragment.ButtonConfig(R.id.examDatePassedTookItButton, R.string.stats_exam_date_passed_took_it, R.style.DialogButton_Primary, R.color.dialogButtonPrimary),
                            SimpleDialogFragment.ButtonConfig(R.id.examDatePassedDismissButton, R.string.stats_exam_date_passed_dismiss, R.style.DialogButton_Secondary, R.color.dialogButtonSecondary)
                        )
                        presenter.simpleDialogUtil.show(R.string.stats_exam_date_passed_title, message, buttons, false)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
