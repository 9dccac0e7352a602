package com.cyriro.android.api

/** The exam the user chose to study for. */
class SelectedExamData {
    data class ExamData(@JvmField val examName: String)
}
