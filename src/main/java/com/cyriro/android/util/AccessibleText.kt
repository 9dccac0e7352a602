package com.cyriro.android.util

/** A text as shown, with the text that accessibility services read for it. */
data class AccessibleText(@JvmField val displayText: CharSequence, @JvmField val accessibilityText: CharSequence)
