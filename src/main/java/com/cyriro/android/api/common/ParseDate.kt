package com.cyriro.android.api.common

import java.time.LocalDateTime

/** A date as the server sends it. */
data class ParseDate(@JvmField val dateTime: LocalDateTime)
