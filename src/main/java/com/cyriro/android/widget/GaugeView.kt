/*
 * Draws a half-circle gauge as two arcs over the top of the view: a light grey track, then a
 * coloured fill whose sweep follows value. Setting value clamps it to 0..100 and invalidates the
 * view, so onDraw repaints with the new sweep.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A half-circle gauge filled to [value] percent. */
class GaugeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var value: Int = 0
        set(percent) {
            field = percent.coerceIn(0, 100)
            invalidate()
        }

    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 24f; color = Color.LTGRAY }
    private val fill = Paint(track).apply { color = Color.rgb(0, 122, 94) }

    override fun onDraw(canvas: Canvas) {
        val box = RectF(16f, 16f, width - 16f, (height - 16f) * 2)
        canvas.drawArc(box, 180f, 180f, false, track)
        // Value 50 sweeps 180 * 50 / 100 = 90 degrees, from the left end up to the top.
        canvas.drawArc(box, 180f, 180f * value / 100, false, fill)
    }
}
