// Stand-in for Google Play Billing's SkuDetails (the app store can't be had here): a subscription
// plan read from the store's JSON it is given; plans with the same JSON are equal.
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)

    val priceAmountMicros: Long get() = json.optLong("price_amount_micros")
    val priceCurrencyCode: String get() = json.optString("price_currency_code")
    val price: String get() = json.optString("price")
    val subscriptionPeriod: String get() = json.optString("subscriptionPeriod")

    override fun equals(other: Any?): Boolean = other is SkuDetails && other.originalJson == originalJson

    override fun hashCode(): Int = originalJson.hashCode()
}
