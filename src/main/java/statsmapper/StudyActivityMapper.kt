package statsmapper

import android.content.res.Resources

/** Texts of the study activity row. */
class StudyActivityMapper(val resources: Resources)
