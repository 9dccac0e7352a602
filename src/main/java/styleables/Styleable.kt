/*
 * Exposes the HtmlTextView attribute array as a static field for Java views.
 */
package styleables

import com.cyriro.android.itcybersecurity.R

/** The styleable attribute arrays that views read: textAppearance, textSize, textColor, htmlFontStyle. */
object Styleable {
    @JvmField
    val HtmlTextView: IntArray = R.styleable.HtmlTextView
}
