/*
 * Subscription data and the checks run on it: whether it is active or recurring, whether it opens
 * an exam, and how it was granted.
 */
package purchases

import billing.SubscriptionSource
import com.cyriro.android.api.common.ParseDate
import java.time.LocalDateTime
import strings.GuidUtils

enum class BillingPeriod { MONTH, QUARTER, YEAR }

data class Purchase(val source: SubscriptionSource)

/** A subscription or grant of the user: the exams it opens, until when, and how it was bought. */
data class Subscription(
    val examGuids: List<String>,
    val purchase: Purchase,
    val expiresDate: ParseDate,
    val period: BillingPeriod = BillingPeriod.MONTH,
    val price: String? = null,
    val autoRenews: Boolean = false
) {
    fun billingPeriod() = period

    /** Bought in a store or on the web, so it renews by period. */
    fun isRecurring() = purchase.source == SubscriptionSource.GOOGLE || purchase.source == SubscriptionSource.APPLE ||
        purchase.source == SubscriptionSource.WEB

    /**
     * Compares with the device's local clock on every call, and a subscription that expires
     * exactly now counts as inactive.
     */
    fun isActive() = expiresDate.dateTime.isAfter(LocalDateTime.now())

    /**
     * Ids are compared through GuidUtils.sameGuid rather than plain equality, and an empty list
     * grants nothing.
     */
    fun grantsExam(examGuid: String) = examGuids.any { GuidUtils.sameGuid(it, examGuid) }

    /**
     * The two grant checks need the matching source and exam only; neither checks expiry.
     */
    fun grantedBySupport(examGuid: String) = purchase.source == SubscriptionSource.SUPPORT && grantsExam(examGuid)

    fun grantedByLicenseCode(examGuid: String) = purchase.source == SubscriptionSource.LICENSE_CODE && grantsExam(examGuid)
}
