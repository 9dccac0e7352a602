package com.cyriro.android.api.common

import java.io.Serializable

/** Names one version of one exam. */
data class CompositeKey(@JvmField val examGuid: String, @JvmField val version: ExamVersion) : Serializable
