// Stand-in for the app store's billing service (an outside service that can't be had here): it
// offers the subscription plans it is given (the store's JSON) and takes purchase requests, but
// answers unpaid: only a purchase made by a test's own call counts.
package billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import io.reactivex.rxjava3.subjects.BehaviorSubject

class AppStore {
    private val plans = mutableListOf<String>()

    private val bought = BehaviorSubject.createDefault(emptyList<Purchase>())

    /** The purchases made: now, then after each purchase. */
    val purchases: io.reactivex.rxjava3.core.Observable<List<Purchase>> = bought.hide()

    /** Whether there is a subscription: now, then after each purchase. */
    val subscriptionChanges: io.reactivex.rxjava3.core.Observable<Boolean> = purchases.map { it.isNotEmpty() }

    fun purchase(productId: String) {
        bought.onNext(bought.value!! + Purchase(org.json.JSONObject().put("productId", productId).toString(), ""))
    }

    fun hasSubscription(): Boolean = bought.value!!.isNotEmpty()

    /** Offers the subscription plans, each given as the store's JSON. */
    fun addPlans(vararg json: String) {
        plans.addAll(json)
    }

    /** The plans offered, read from their JSON on each call. */
    fun subscriptionPlans(): List<SkuDetails> = plans.map(::SkuDetails)

    /** Takes a purchase request: no payment can be made here, so none completes; answers why. */
    fun requestPurchase(plan: SkuDetails): String =
        if (plan.originalJson in plans) "The purchase was not completed: no payment was made." else "This plan is not offered."
}
