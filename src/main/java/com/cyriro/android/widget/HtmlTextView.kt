/*
 * Shows a block of HTML text in one of two children of a FrameLayout, making only one of them
 * visible. Text with tables or lists goes to a web view, and all other text goes to a plain text
 * view. The init block reads styled attributes once to set font size, colour, text appearance and
 * web font style on both children. renderText picks the child, builds the styled page or spanned
 * text, and sets the spoken description. setText and setAccessibleText both route through
 * renderText with the current colour.
 */
package com.cyriro.android.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.view.updatePadding

import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.util.AccessibleText

import units.DimensionConverter

import viewutils.ViewUtils as ViewColors

import styleables.Styleable

import java.util.regex.Pattern

import kotlin.math.roundToInt

import htmlwebview.FontStyle
import htmlwebview.HtmlWebView

class HtmlTextView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    private val textView = AppCompatTextView(context, null)
    private val webView = HtmlWebView(context)
    /**
     * This is kept with textColorRes so renderText can skip identical repeated calls.
     */
    private var currentText: AccessibleText? = null
    /**
     * This starts at 0, but init replaces it with the styled colour or primaryTextColorDark, and
     * the setters reuse it.
     */
    private var textColorRes: Int = 0
    /**
     * The value is forwarded to the web view only; the text view is not affected.
     */
    var ignoreTouchEvents = false
        set(value) {
            field = value
            webView.setIgnoreTouchEvents(value)
        }

    init {
        clipChildren = false
        webView.setBackgroundColor(Color.TRANSPARENT)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.webview_vertical_padding)
        context.theme.obtainStyledAttributes(
            attrs,
            Styleable.HtmlTextView,
            0,
            0
        ).apply {
            try {
                // Styled attributes are read by index: 0 is the appearance, 1 the text size, 2 the
                // colour and 3 the font style.
                val textSizePx = getDimensionPixelSize(
                    1,
                    resources.getDimensionPixelSize(R.dimen.answer_text_size)
                )
                // The pixel size is converted to sp because textSize and defaultFontSize both take
                // scaled units. API 34 and later use DimensionConverter, while older versions
                // divide by scaledDensity.
                val textVerticalScaleAdjustedSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    DimensionConverter.pxToSp(textSizePx, context.resources.displayMetrics).roundToInt()
                } else {
                    (textSizePx / context.resources.displayMetrics.scaledDensity).roundToInt()
                }
                textColorRes = getResourceId(
                    2,
                    R.color.primaryTextColorDark
                )
                textView.setTextAppearance(
                    getResourceId(
                        0,
                        R.style.CyriRo_TextAppearance_Regular
                    )
                )
                // The colour is applied after setTextAppearance so the appearance's own colour
                // does not override it.
                textView.setTextColor(ViewColors.resolveColor(textView, textColorRes))
                textView.textSize = textVerticalScaleAdjustedSize.toFloat()
                textView.updatePadding(top = verticalPadding, bottom = verticalPadding)
                webView.settings.defaultFontSize = textVerticalScaleAdjustedSize
                // The font style index defaults to 2 when the attribute is absent.
                webView.fontStyle = FontStyle.styles[getInt(3, 2)]
                webView.updatePadding(top = verticalPadding, bottom = verticalPadding)
            } finally {
                // recycle runs in finally so the TypedArray is released even if a lookup throws.
                recycle()
            }
        }

        addView(textView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(webView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun renderText(
        accessibleText: AccessibleText,
        @ColorRes textColorRes: Int
    ) {
        // Rendering is skipped when the text and colour are unchanged. The first call always
        // renders because currentText starts null.
        if (currentText == accessibleText && this.textColorRes == textColorRes) return
        currentText = accessibleText
        this.textColorRes = textColorRes
        val text = accessibleText.displayText
        // Tables and lists are rendered by the web view
        val tableMatcher = Pattern.compile("(<table|<ul|<ol)+").matcher(text)
        // Any occurrence of these tag openings sends the whole text to the web view; otherwise it
        // goes to the text view.
        if (tableMatcher.find()) {
            textView.visibility = View.GONE
            val html = text.toString()
            val textColor = webView.resources.getString(textColorRes)
            // Keep only the last six hex digits, dropping any alpha
            val lastChars = textColor.length - minOf(6, textColor.length)
            val colorCode = textColor.substring(lastChars)
            val regularFontString = "@font-face {font-family: 'regularFont'; src: url('font/${webView.fontStyle.regular}')}"
            val boldFontString = "@font-face {font-family: 'boldFont'; src: url('font/${webView.fontStyle.bold}')}"
            val paragraphString = "p {color: $colorCode; margin-left: 0; margin-right: 0; text-align: left; font-family: 'regularFont';}"
            val bodyString = "body {color: $colorCode; margin-left: 0; margin-right: 0; text-align: left; font-family: 'regularFont';}"
            val nestedStyle = "ol, ul {color: $colorCode; margin-left: 0; margin-right: 0; text-align: left; font-family: 'regularFont'; padding-left: 20;}"
            val tableStyle = "table {color: $colorCode; font-family: 'regularFont';}"
            // The android_res base URL lets the relative font/ URLs in the style block resolve to
            // the app's font resources.
            webView.loadDataWithBaseURL(
                "file:///android_res/",
                "<html><head><style>$regularFontString $boldFontString $paragraphString $bodyString $nestedStyle $tableStyle b, strong {font-family: 'boldFont';}</style></head><body>$html</body></html>",
                "text/html",
                "UTF-8",
                null
            )
            // The spoken text is set on whichever child is visible, so screen readers get
            // accessibilityText instead of the markup.
            webView.contentDescription = accessibleText.accessibilityText
            webView.visibility = View.VISIBLE
        } else {
            webView.visibility = View.GONE
            // Parsing in legacy mode can leave line breaks from block tags at the ends, and trim
            // removes them.
            textView.text = HtmlCompat
                .fromHtml(
                    text.toString(),
                    0
                ).trim()
            textView.contentDescription = accessibleText.accessibilityText
            // The colour is reapplied here because a call may pass a different colour resource.
            textView.setTextColor(ViewColors.resolveColor(textView, textColorRes))
            textView.visibility = View.VISIBLE
        }
    }

    fun setAccessibleText(accessibleText: AccessibleText) {
        renderText(accessibleText, textColorRes)
    }

    fun setText(text: CharSequence) {
        // Plain text is used for both the shown and the spoken form.
        renderText(AccessibleText("$text", "$text"), textColorRes)
    }
}
