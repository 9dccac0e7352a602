/*
 * Checks that HtmlTextView shows simple markup in its TextView child and a list in its HtmlWebView
 * child, hiding the other. It also checks that size, colour and font style from the XML attributes
 * reach both children. The two children are read by position, the text view first and the web view
 * second. A colour given to renderText is kept for later setAccessibleText calls.
 */
package com.cyriro.android.widget

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.util.AccessibleText
import htmlwebview.HtmlWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HtmlTextViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Text size 20sp, a colour resource and the medium font style are passed as attributes, as
     * inflation from XML would pass them.
     */
    private val view = HtmlTextView(
        activity,
        Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.textSize, "20sp")
            .addAttribute(android.R.attr.textColor, "@color/studyActivityCorrectIconColor")
            .addAttribute(R.attr.htmlFontStyle, "medium")
            .build()
    ).also { activity.setContentView(it) }
    private val textView = view.getChildAt(0) as TextView
    private val webView = view.getChildAt(1) as HtmlWebView

    @Test
    fun plainHtmlShowsInTextViewWithLayoutAttributes() {
        view.setText("  <p>Pick <b>one</b></p> ")
        assertEquals(View.VISIBLE, textView.visibility)
        assertEquals(View.GONE, webView.visibility)
        assertEquals("Pick one", textView.text.toString())
        // The content description is the raw string as given, spaces and tags included, while the
        // shown text has its tags removed and is trimmed.
        assertEquals("  <p>Pick <b>one</b></p> ", textView.contentDescription)
        // textSize is in pixels, so dividing by scaledDensity gives back 20sp; the web view gets
        // the same 20 as its default font size.
        assertEquals(20f, textView.textSize / activity.resources.displayMetrics.scaledDensity, 0.01f)
        assertEquals(20, webView.settings.defaultFontSize)
        assertEquals(activity.getColor(R.color.studyActivityCorrectIconColor), textView.currentTextColor)
        // The web view's bold face is bold.ttf even though the style attribute is medium.
        assertEquals("bold.ttf", webView.fontStyle.bold)
    }

    @Test
    fun tablesAndListsShowInWebViewInTextColour() {
        view.renderText(AccessibleText("<ul><li>A</li></ul>", "list of A"), R.color.primaryTextColorDark)
        assertEquals(View.GONE, textView.visibility)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals("list of A", webView.contentDescription)
        val loaded = shadowOf(webView).lastLoadDataWithBaseURL
        // The page's CSS carries the colour given to renderText, and the markup becomes the body
        // unchanged.
        assertTrue(loaded.data, loaded.data.contains("body {color: 212121;"))
        assertTrue(loaded.data, loaded.data.contains("url('font/medium.ttf')") && loaded.data.endsWith("<body><ul><li>A</li></ul></body></html>"))

        // setAccessibleText keeps the colour last given; plain text goes back to the text view
        view.setAccessibleText(AccessibleText("Plain", "Plain text"))
        assertEquals(View.VISIBLE, textView.visibility)
        assertEquals(View.GONE, webView.visibility)
        // The text view now uses the colour from renderText, not the one from the attributes.
        assertEquals(activity.getColor(R.color.primaryTextColorDark), textView.currentTextColor)
    }
}
