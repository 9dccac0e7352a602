/*
 * Reads a store subscription's ISO 8601 period and its price into the app's units. periodUnit
 * takes the period's last letter, and periodCount takes the digits between "P" and that letter;
 * billingPeriod combines the two into months. Periods in weeks or days throw
 * IllegalArgumentException, and so do lengths other than 1, 3 or 12 months.
 */
package subscriptionplans

import units.BillingPeriod
import com.android.billingclient.api.SkuDetails

/** The unit of a plan's ISO 8601 subscription period ("P1M", "P3M", "P1Y"). */
enum class PeriodUnit { MONTH, YEAR }

/** A plan's price: micro-units of the currency, its ISO 4217 code and the store's formatted text. */
data class Price(val micros: Long, val currencyCode: String, val text: String)

fun SkuDetails.periodUnit(): PeriodUnit = when (subscriptionPeriod.last()) {
    'M' -> PeriodUnit.MONTH
    'Y' -> PeriodUnit.YEAR
    else -> throw IllegalArgumentException("Unsupported subscription period $subscriptionPeriod")
}

/** The number of period units, e.g. 3 for "P3M". */
fun SkuDetails.periodCount(): Int = subscriptionPeriod.substring(1, subscriptionPeriod.length - 1).toInt()

/**
 * "P1Y" gives 12 months and YEARLY; "P6M" gives 6 and throws.
 */
fun SkuDetails.billingPeriod(): BillingPeriod {
    val months = if (periodUnit() == PeriodUnit.YEAR) 12 * periodCount() else periodCount()
    return when (months) {
        1 -> BillingPeriod.MONTHLY
        3 -> BillingPeriod.QUARTERLY
        12 -> BillingPeriod.YEARLY
        else -> throw IllegalArgumentException("Unsupported subscription period $subscriptionPeriod")
    }
}

/**
 * In millionths of the currency unit, e.g. 9990000 for 9.99.
 */
fun SkuDetails.priceMicros(): Long = priceAmountMicros

/** The price, or null when the store gave none. */
fun SkuDetails.priceOf(): Price? = if (price.isEmpty()) null else Price(priceAmountMicros, priceCurrencyCode, price)
