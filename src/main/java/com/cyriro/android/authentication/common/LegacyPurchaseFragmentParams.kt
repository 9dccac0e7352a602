package com.cyriro.android.authentication.common

import java.io.Serializable

/** What the legacy-purchase screen is opened with. */
data class LegacyPurchaseFragmentParams(
    @JvmField val purchaseName: String,
    @JvmField val examName: String,
    @JvmField val examTitle: String,
    @JvmField val examDescription: String,
    @JvmField val subjectNames: List<String>,
    @JvmField val subjectCount: Int,
    @JvmField val questionCount: Int
) : Serializable
