package com.cyriro.android.api.common

/** What identifies an exam. */
data class CompositeKey(@JvmField val examGuid: String)
