/*
 * Checks the pulse animation of PulseLayout: rings grow outside the view's bounds while its
 * animator runs, then fade and clear. The choreographer is paused and time moves in 16 ms frames,
 * so the ring count and fade are read at known times: 240 ms, then 528 ms, then 1024 ms after the
 * start. The view is drawn onto a larger bitmap with an offset, so pixels outside its bounds can
 * be sampled.
 */
package com.cyriro.android.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.cyriro.android.itcybersecurity.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Moves the clock frame by frame, so animators see each frame. */
private fun advance(ms: Long) = repeat((ms / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PulseLayoutTest {
    @Test
    fun pulseGrowsRingsOutsideThenFadesAndClears() {
        ShadowChoreographer.setPaused(true) // frames come only as the test moves the clock
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pulse = PulseLayout(activity, null)
        pulse.addView(View(activity), FrameLayout.LayoutParams(100, 100))
        // The parent gives the pulse a fixed size of 100 by 100.
        activity.setContentView(FrameLayout(activity).apply { addView(pulse, FrameLayout.LayoutParams(100, 100)) })

        pulse.pulseAnimator.start()
        advance(250)
        // advance(250) runs 15 frames (240 ms), when rings are being added but none has faded yet.
        assertTrue(pulse.ringCount in 5..15)
        assertEquals(1f, pulse.alphaFactor, 0f)

        pulse.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        pulse.layout(0, 0, 100, 100)
        // A 300 by 300 bitmap with the canvas shifted by 100 leaves a 100 px margin on every side
        // of the 100 px view.
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.translate(100f, 100f)
        pulse.draw(canvas)
        // the second ring (alpha 191 less 5%) just outside the view, in the ring colour; nothing inside
        val ring = bitmap.getPixel(99, 150)
        assertEquals(Color.green(activity.getColor(R.color.studyActivityCorrectIconColor)).toFloat(), Color.green(ring).toFloat(), 2f)
        assertEquals(182f, Color.alpha(ring).toFloat(), 2f)
        // (150, 150) is the view's centre, which stays empty.
        assertEquals(0, bitmap.getPixel(150, 150))

        advance(300)
        // After 528 ms the rings have reached their full 20 and the fade has begun.
        assertEquals(20, pulse.ringCount)
        assertTrue(pulse.alphaFactor < 1f)
        advance(500)
        // After 1024 ms the rings are cleared and the alpha factor is back at 1.
        assertEquals(0, pulse.ringCount)
        assertEquals(1f, pulse.alphaFactor, 0f)
    }
}
