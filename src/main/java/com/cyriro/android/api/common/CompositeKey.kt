package com.cyriro.android.api.common

/** Names one version of one exam. */
data class CompositeKey(@JvmField val examGuid: String, @JvmField val version: ExamVersion = ExamVersion(examGuid)) : java.io.Serializable
