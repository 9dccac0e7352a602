/*
 * Keeps the active subscriptions for the key's exam, then the latest expiry; on a tie, the first
 * in list order wins.
 */
package purchases

import com.cyriro.android.api.common.CompositeKey

object SubscriptionLookup {
    /** The active subscription that opens the exam and lasts longest, or null. */
    fun find(subscriptions: List<Subscription>, key: CompositeKey): Subscription? =
        subscriptions.filter { it.isActive() && it.grantsExam(key.examGuid) }.maxByOrNull { it.expiresDate.dateTime }
}
