package units

/** How often a subscription plan bills. */
enum class BillingPeriod { MONTHLY, QUARTERLY, YEARLY }
