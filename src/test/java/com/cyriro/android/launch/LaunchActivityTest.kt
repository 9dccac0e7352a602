/*
 * Starts LaunchActivity under Robolectric with two exams served, prints every visible text in the
 * window in view-tree order, and renders the decor view to a PNG. The app component is reached by
 * casting the Robolectric application. Its question server is loaded before the activity is built,
 * so the first screen sees those exams. Native graphics mode lets the draw produce real pixels.
 */
package com.cyriro.android.launch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamMetadata
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** README's start command runs this: it starts LaunchActivity and prints what its screen shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchActivityTest {
    @Test
    fun startsAndShowsScreen() {
        val component = (RuntimeEnvironment.getApplication() as components.ComponentHolder).component() as di.SingletonComponent
        component.questionServer.appBundle = AppBundle(listOf(ExamMetadata(CompositeKey("SECPLUS"), "Security+"), ExamMetadata(CompositeKey("CYSA"), "CySA+")))
        // setup() drives the activity through create, start and resume. visible() attaches its
        // window so that views can report isShown.
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().visible().get()
        assertNotNull(activity.navController)
        val root = activity.window.decorView
        println("LaunchActivity screen texts:")
        visibleTexts(root).forEach { println("  $it") }
        // The view is measured and laid out at exactly 1080 x 1920 so that it fills the bitmap of
        // the same size. PNG is lossless, so the quality of 100 has no effect.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/launch-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Walks the tree depth-first, children in index order. A hidden view drops its whole subtree,
     * blank texts are skipped, and views that are neither TextView nor ViewGroup add nothing.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
