package com.cyriro.android.api.common

/** A question of the exam's bank: free ones are open to all, the rest need premium. */
data class Question(@JvmField val serial: String, @JvmField val subject: String, @JvmField val isFree: Boolean) {
    val isPremium: Boolean get() = !isFree
}
