package app.stats

import analytics.UpgradeSource
import com.cyriro.android.base.SimpleDialogFragment
import com.cyriro.android.chooseplan.common.ChoosePlanParams

/**
 * kind 0 shows a message dialog and ignores the value. Any other kind opens the plan sheet with
 * UpgradeSource.STATS.
 */
internal class StatsEventConsumer(
    private val presenter: StatsPresenter,
    private val kind: Int
) : bc.e_2<Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val message = presenter.resources.getString(2132018357)
                val buttons = arrayOf(
                    SimpleDialogFragment.ButtonConfig(2131362194, 2132017435, 2132083120, 2131099780)
                )
                presenter.simpleDialogUtil.show(null, message, buttons, true)
            }
            else -> {
                presenter.choosePlanSheetUtil.show(ChoosePlanParams(UpgradeSource.STATS))
            }
        }
    }
}
