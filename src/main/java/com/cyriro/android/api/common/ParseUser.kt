package com.cyriro.android.api.common

/** A signed-in user. */
class ParseUser(@JvmField val email: String?, @JvmField val organization: Organization? = null, @JvmField val id: String? = null)
