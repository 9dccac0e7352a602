package com.cyriro.android.util

/** A text as shown, with the text that accessibility services read for it. */
data class AccessibleText(@JvmField val displayText: String, @JvmField val accessibilityText: String)
