/*
 * A WebView that holds a font style and can turn off its own touch handling on request.
 */
package htmlwebview

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.webkit.WebView

/** A web view for HTML text, in the given font style; it can leave its touches to the views below. */
class HtmlWebView(context: Context) : WebView(context) {
    /**
     * lateinit: reading it before it is assigned throws.
     */
    lateinit var fontStyle: FontStyle
    private var ignoreTouchEvents = false

    fun setIgnoreTouchEvents(ignore: Boolean) {
        ignoreTouchEvents = ignore
    }

    /**
     * When ignoring, returns false without calling the WebView handler, so the touch is reported
     * as unhandled and the parent views can take it; otherwise the WebView's own result is
     * returned.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = !ignoreTouchEvents && super.onTouchEvent(event)
}
