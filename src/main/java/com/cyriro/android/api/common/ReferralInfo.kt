package com.cyriro.android.api.common

/** The user's referral link and how many friends joined through it. */
data class ReferralInfo(@JvmField val joinedCount: Int, @JvmField val link: String)
