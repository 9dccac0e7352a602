package statsmapper

import android.content.res.Resources

/** Texts of the study progress row. */
class StudyProgressMapper(val resources: Resources)
