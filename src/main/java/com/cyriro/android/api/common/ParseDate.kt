package com.cyriro.android.api.common

import java.time.LocalDateTime

/** A date as the server sends it. */
class ParseDate(@JvmField val date: LocalDateTime?)
