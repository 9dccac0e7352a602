package com.cyriro.android.api.common

/** The signed-in user's account. */
data class ParseUser(
    @JvmField val email: String,
    @JvmField val organization: Organization? = null,
    @JvmField val firstName: String? = null,
    @JvmField val lastName: String? = null,
    @JvmField val deletionRequestedAt: ParseDate? = null,
    @JvmField val referralInfo: ReferralInfo? = null,
    @JvmField val id: String? = null
) {
    /** First and last name joined, or null when the user has given neither. */
    fun displayName(): String? =
        if (firstName == null && lastName == null) null else listOfNotNull(firstName, lastName).joinToString(" ")
}
