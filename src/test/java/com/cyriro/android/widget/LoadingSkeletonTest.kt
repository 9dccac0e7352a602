/*
 * Checks that LoadingSkeleton runs its shimmer animator only while it is visible and attached, and
 * that it draws a placeholder block over each child. The choreographer is paused and time moves in
 * 16 ms frames, so progress depends only on how far the test advances the clock. The first part
 * toggles visibility on a skeleton built as gone. The second builds one that is visible from the
 * start and detaches it by replacing the activity's content.
 */
package com.cyriro.android.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyriro.android.itcybersecurity.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
class LoadingSkeletonTest {
    @Test
    fun shimmersOverChildrenOnlyWhileVisible() {
        ShadowChoreographer.setPaused(true) // frames come only as the test moves the clock
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Built with visibility gone, so no animator exists until it is shown.
        val skeleton = LoadingSkeleton(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.visibility, "gone").build())
        skeleton.addView(TextView(activity).apply { text = "Loading" }, LinearLayout.LayoutParams(200, 50))
        activity.setContentView(skeleton)
        assertNull(skeleton.animator)

        skeleton.visibility = View.VISIBLE
        val animator = skeleton.animator
        assertNotNull(animator)
        // Setting VISIBLE again must keep the running animator rather than start a new one.
        skeleton.visibility = View.VISIBLE
        assertSame(animator, skeleton.animator)
        // 750 ms runs 46 frames (736 ms), which must leave progress between 0.3 and 0.7.
        advance(750)
        assertTrue(skeleton.progress in 0.3f..0.7f)

        // An exact 400 by 100 measure and layout puts the 200 by 50 child at the top left, so
        // pixels can be sampled at known spots.
        skeleton.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        skeleton.layout(0, 0, 400, 100)
        val bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)
        // Pinning progress before drawing keeps the sampled colour independent of how far the
        // animator ran.
        skeleton.progress = 0f
        skeleton.draw(Canvas(bitmap))
        // a placeholder block covers the child; nothing is drawn beside it
        assertEquals(activity.getColor(R.color.skeletonBackground), bitmap.getPixel(150, 25))
        assertEquals(0, bitmap.getPixel(300, 25))

        skeleton.visibility = View.GONE
        assertNull(skeleton.animator)
        // Hiding clears the field and stops the old animator.
        assertTrue(!animator!!.isRunning)

        // visible from inflation: the shimmer starts once attached and stops when the screen drops it
        val shown = LoadingSkeleton(activity, null)
        activity.setContentView(shown)
        // Two frames are enough for the attached view to have started its animator.
        advance(32)
        val running = shown.animator!!
        shown.visibility = View.VISIBLE
        assertSame(running, shown.animator)
        // Replacing the content detaches the skeleton, which then drops and stops its animator.
        activity.setContentView(View(activity))
        advance(32)
        assertNull(shown.animator)
        assertTrue(!running.isRunning)
    }
}
