/*
 * Holds the plan screen's state and what it draws. The state keeps the offered store plans, the
 * chosen one, the open tab and the purchase progress. The view state lists table rows and plan
 * items, plus flags for the buttons and texts.
 */
package chooseplanstate

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import chooseplaneffect.PurchaseState
import chooseplaneffect.TableRow

data class ChoosePlanState(
    @JvmField val params: ChoosePlanParams,
    @JvmField val appBundle: AppBundle,
    @JvmField val examMetadata: ExamMetadata,
    @JvmField val showPriceByMonth: Boolean,
    @JvmField val subscriptionPlans: List<SkuDetails>?,
    @JvmField val selectedPlan: PlanSelection?,
    @JvmField val tab: PlanTabKind,
    @JvmField val purchaseState: PurchaseState,
    /** A purchase held back from an earlier attempt, still to be verified. */
    @JvmField val currentPurchase: Purchase?,
    @JvmField val isPlanTabBelowExist: Boolean
)

/**
 * Three tabs, named only by position.
 */
enum class PlanTabKind { FIRST, SECOND, THIRD }

/**
 * Data class equality compares the wrapped SkuDetails using its own equals.
 */
data class PlanSelection(@JvmField val plan: SkuDetails)

/** An entry of the plan list: a section header or a plan card. */
sealed interface PlanListItem

/**
 * A header in the plan list, with a title and a description line.
 */
data class PlanSectionHeader(@JvmField val title: String, @JvmField val description: String) : PlanListItem

/**
 * PlanCardWithPrice repeats these fields and adds billingCycle; both carry the PlanSelection they
 * show.
 */
data class PlanCard(
    @JvmField val title: String,
    @JvmField val savings: String,
    @JvmField val shouldShowSavings: Boolean,
    @JvmField val backgroundColor: Int,
    @JvmField val price: String,
    @JvmField val accessibilityText: String,
    @JvmField val selected: Boolean,
    @JvmField val plan: PlanSelection
) : PlanListItem

data class PlanCardWithPrice(
    @JvmField val title: String,
    @JvmField val billingCycle: String,
    @JvmField val savings: String,
    @JvmField val shouldShowSavings: Boolean,
    @JvmField val backgroundColor: Int,
    @JvmField val price: String,
    @JvmField val accessibilityText: String,
    @JvmField val selected: Boolean,
    @JvmField val plan: PlanSelection
) : PlanListItem

/**
 * Built for drawing. Here subscriptionPlans holds list items, with headers mixed among cards,
 * rather than store plans.
 */
data class ChoosePlanViewState(
    @JvmField val isPlanTabBelowExist: Boolean,
    @JvmField val tableRows: List<TableRow>,
    @JvmField val subscriptionPlans: List<PlanListItem>,
    @JvmField val isPurchaseButtonEnabled: Boolean,
    @JvmField val shouldShowUpsell: Boolean,
    @JvmField val isPremiumActive: Boolean,
    @JvmField val tryFreeTitle: String,
    @JvmField val featureCalloutText: String
)
