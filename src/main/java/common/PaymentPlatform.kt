package common

/** Where a subscription was bought. */
enum class PaymentPlatform { GOOGLE, STRIPE, APPLE, SUPPORT }
