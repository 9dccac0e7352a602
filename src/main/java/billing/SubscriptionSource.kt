package billing

/** Where a subscription or grant came from. */
enum class SubscriptionSource { GOOGLE, APPLE, WEB, SUPPORT, LICENSE_CODE, LEGACY }
