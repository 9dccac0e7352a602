/*
 * Converts pixel sizes back to sp with the screen's display metrics.
 */
package units

import android.util.DisplayMetrics
import android.util.TypedValue

object DimensionConverter {
    /** Pixels to sp under the user's font scale (which is not linear from API 34). */
    fun pxToSp(px: Int, metrics: DisplayMetrics): Float =
        TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, px.toFloat(), metrics)
}
