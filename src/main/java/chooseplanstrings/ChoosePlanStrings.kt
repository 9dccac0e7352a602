/*
 * Reads the plan screen's accessibility strings once, when constructed, and offers a static check
 * of whether premium is active.
 */
package chooseplanstrings

import android.content.res.Resources
import com.cyriro.android.itcybersecurity.R
import chooseplaneffect.PurchaseVerified
import chooseplanstate.ChoosePlanState

/** The plan screen's resources and the spoken words its rows share. */
class ChoosePlanStrings(@JvmField val resources: Resources) {
    /**
     * These strings are read in the constructor, so later resource changes do not reach an
     * existing instance.
     */
    val included: String = resources.getString(R.string.choose_plan_a11y_included)
    val notIncluded: String = resources.getString(R.string.choose_plan_a11y_not_included)
    val cycleOneMonth: String = resources.getString(R.string.choose_plan_a11y_cycle_1_month)
    val cycleThreeMonths: String = resources.getString(R.string.choose_plan_a11y_cycle_3_months)
    val cycleTwelveMonths: String = resources.getString(R.string.choose_plan_a11y_cycle_12_months)

    companion object {
        /** Premium is active once the purchase has been verified. */
        @JvmStatic
        fun isPremiumActive(state: ChoosePlanState): Boolean = state.purchaseState == PurchaseVerified
    }
}
