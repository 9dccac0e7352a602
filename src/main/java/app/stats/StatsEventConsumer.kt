/*
 * Reacts to one-off stats events without reading their value. Kind 0 shows a title-less thanks
 * dialog with a single button once feedback is sent, and any other kind opens the choose-plan
 * sheet for the current exam.
 */
package app.stats

import com.cyriro.android.itcybersecurity.R
import analytics.UpgradeSource
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import components.ComponentHolder
import di.SingletonComponent
import io.reactivex.rxjava3.functions.Consumer

internal class StatsEventConsumer(
    private val presenter: StatsPresenter,
    private val kind: Int
) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val message = presenter.resources.getString(R.string.stats_feedback_thanks)
                val buttons = arrayOf(
                    SimpleDialogFragment.ButtonConfig(R.id.feedbackOkButton, R.string.got_it, R.style.DialogButton_Primary, R.color.dialogButtonPrimary)
                )
                presenter.simpleDialogUtil.show(null, message, buttons, true)
            }
            else -> {
                // The application object must implement ComponentHolder and return a
                // SingletonComponent, or a cast throws; the exam data is read at the moment of the
                // event.
                val component = (presenter.view.requireContext().applicationContext as ComponentHolder).component() as SingletonComponent
                presenter.choosePlanSheetUtil.show(ChoosePlanParams(component.userDatastore.examData(), UpgradeSource.STATS))
            }
        }
    }
}
