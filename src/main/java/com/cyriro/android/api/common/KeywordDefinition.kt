package com.cyriro.android.api.common

/** The definition of a keyword that a question uses. */
data class KeywordDefinition(val keyword: String, val serial: String, val definition: String)
