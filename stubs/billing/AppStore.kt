// Stand-in for the app store's billing service (an outside service that can't be had here): it
// answers unpaid; only a purchase made by a test's own call counts.
package billing

class AppStore {
    private val purchases = mutableSetOf<String>()

    fun purchase(productId: String) {
        purchases.add(productId)
    }

    fun hasSubscription(): Boolean = purchases.isNotEmpty()
}
