// Stand-in for the app store's billing service (an outside service that can't be had here): it
// answers unpaid; only a purchase made by a test's own call counts.
package billing

class AppStore {
    private val purchases = mutableSetOf<String>()

    private val subscribed = io.reactivex.rxjava3.subjects.BehaviorSubject.createDefault(false)

    /** Whether there is a subscription: now, then after each purchase. */
    val subscriptionChanges: io.reactivex.rxjava3.core.Observable<Boolean> = subscribed.hide()

    fun purchase(productId: String) {
        purchases.add(productId)
        subscribed.onNext(true)
    }

    fun hasSubscription(): Boolean = purchases.isNotEmpty()
}
