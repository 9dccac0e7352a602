/*
 * Checks that QuestionImageView loads a question image from the selected exam's base URL, labels
 * it for accessibility and shows or hides its text description behind a toggle. The first test
 * serves a small PNG from a local HTTP server and waits for Glide to deliver it. The others cover
 * a blank description and a missing exam. Each test stores its exam in the component's datastore
 * before building the view, because building it without a selected exam throws.
 */
package com.cyriro.android.widget

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamQuestionImage
import com.cyriro.android.itcybersecurity.R
import com.bumptech.glide.Glide
import com.sun.net.httpserver.HttpServer
import components.ComponentHolder
import di.SingletonComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuestionImageViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
    /**
     * The tests write the selected exam into this component's datastore.
     */
    private val component = (RuntimeEnvironment.getApplication() as ComponentHolder).component() as SingletonComponent

    /**
     * Glide keeps a process-wide instance, and tearing it down after each test keeps its loads and
     * caches from reaching the next test.
     */
    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun loadsImageFromExamBaseUrlAndTogglesDescription() {
        // A 40 by 20 PNG, encoded once and served for every request.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val requested = mutableListOf<String>()
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requested += exchange.requestURI.path
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        try {
            ExamMetadata(CompositeKey("sec"), "Sec", baseUrl = "http://127.0.0.1:${server.address.port}/exam/").let { component.userDatastore.updateExams(AppBundle(listOf(it))); component.userDatastore.selectExam(it) }
            val view = QuestionImageView(activity, null)
            activity.setContentView(view)
            view.bindImage(ExamQuestionImage("Network diagram", "q1.png", "<p>A router and <b>two</b> hosts</p>"), null)

            val image = view.findViewById<ImageView>(R.id.image)!!
            // Glide loads off the main thread and posts the result to it, so the loop idles the
            // main looper and sleeps until a drawable appears or ten seconds pass.
            val deadline = System.currentTimeMillis() + 10_000
            while (image.drawable == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertNotNull(image.drawable)
            // The file name is resolved against the base URL's /exam/ path, and exactly one
            // request is made.
            assertEquals(listOf("/exam/q1.png"), requested)
            // A non-blank description adds a sentence pointing to it after the image title.
            assertEquals("Image: Network diagram. A text description follows it.", image.contentDescription)

            val toggle = view.findViewById<TextWithCaretToggle>(R.id.showTextDescription)!!
            val description = view.findViewById<TextView>(R.id.textDescription)!!
            assertEquals(View.VISIBLE, toggle.visibility)
            // The HTML description is shown as plain text and stays hidden until toggled.
            assertEquals("A router and two hosts", description.text.toString())
            assertEquals(View.GONE, description.visibility)
            toggle.performClick()
            assertEquals(View.VISIBLE, description.visibility)
            // The caret drawable's level is 10000 while the description is open and 0 once it is
            // closed.
            assertEquals(10000, toggle.compoundDrawablesRelative[2].level)
            toggle.performClick()
            assertEquals(View.GONE, description.visibility)
            assertEquals(0, toggle.compoundDrawablesRelative[2].level)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun blankDescriptionHidesToggle() {
        ExamMetadata(CompositeKey("sec"), "Sec", baseUrl = "file:///nowhere/").let { component.userDatastore.updateExams(AppBundle(listOf(it))); component.userDatastore.selectExam(it) }
        val view = QuestionImageView(activity, null)
        // A description of only a space counts as blank: the image gets just its title and the
        // toggle is hidden; no image load is awaited here.
        view.bindImage(ExamQuestionImage("Chart", "c.png", " "), null)
        assertEquals("Image: Chart", view.findViewById<ImageView>(R.id.image)!!.contentDescription)
        assertEquals(View.GONE, view.findViewById<View>(R.id.showTextDescription)!!.visibility)
    }

    /**
     * Robolectric gives each test a new application, so no exam is selected here and building the
     * view throws the lateinit error.
     */
    @Test(expected = UninitializedPropertyAccessException::class)
    fun needsASelectedExam() {
        QuestionImageView(activity, null)
    }
}
