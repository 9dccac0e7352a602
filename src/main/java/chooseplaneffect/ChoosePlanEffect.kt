/*
 * Three sealed families for the plan screen: effects it reacts to, the progress of a purchase, and
 * the rows of its feature table. A when over each family needs no else branch, and the object
 * cases are singletons compared by identity.
 */
package chooseplaneffect

import com.android.billingclient.api.Purchase
import com.cyriro.android.chooseplan.verificationfailed.VerificationFailedParams
import com.cyriro.android.util.AccessibleText

sealed interface ChoosePlanEffect

object NoEffect : ChoosePlanEffect

object Dismiss : ChoosePlanEffect

object ShowPlanChooser : ChoosePlanEffect

object ShowPlanOptions : ChoosePlanEffect

data class ShowPremiumAccess(@JvmField val showPremium: Boolean) : ChoosePlanEffect

data class ShowPurchaseError(@JvmField val error: String) : ChoosePlanEffect

data class ShowVerificationFailed(@JvmField val params: VerificationFailedParams) : ChoosePlanEffect

/** Where the purchase of a plan stands. */
sealed interface PurchaseState

object PurchaseIdle : PurchaseState

object PurchasePending : PurchaseState

object PurchaseVerified : PurchaseState

/**
 * Holds the store's Purchase. ChoosePlanStrings counts premium as active only at PurchaseVerified,
 * not here.
 */
data class PurchaseSucceeded(@JvmField val purchase: Purchase) : PurchaseState

data class PurchaseFailed(@JvmField val error: String) : PurchaseState

/** A row of the plan screen's feature table. */
sealed interface TableRow

/**
 * The table rows differ only in their extra field: a highlight flag, a drawable resource, top
 * padding, left and right text, or a checkmark.
 */
data class PremiumFeatureRow(@JvmField val text: AccessibleText, @JvmField val shouldHighlight: Boolean) : TableRow

data class HighlightedFeatureRow(@JvmField val text: AccessibleText, @JvmField val drawableRes: Int) : TableRow

data class SectionHeaderRow(@JvmField val text: AccessibleText, @JvmField val hasTopPadding: Boolean) : TableRow

data class QuestionCountRow(@JvmField val text: AccessibleText, @JvmField val leftText: String, @JvmField val rightText: String) : TableRow

data class FeatureRow(@JvmField val text: AccessibleText, @JvmField val isChecked: Boolean) : TableRow
