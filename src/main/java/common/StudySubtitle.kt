package common

import android.text.Spanned

/** The study tab card's subtitle. */
data class StudySubtitle(val text: Spanned)
