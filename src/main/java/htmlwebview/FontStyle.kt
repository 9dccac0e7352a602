/*
 * Pairs a regular and a bold font file. The list's order is the attribute index, so reordering it
 * remaps every style.
 */
package htmlwebview

/** The font files (under res/font) that a web view's regular and bold text use. */
class FontStyle(val regular: String, val bold: String) {
    companion object {
        /** Indexed by HtmlTextView's htmlFontStyle attribute: light, medium, regular. */
        @JvmField
        val styles = listOf(
            FontStyle("light.ttf", "regular.ttf"),
            FontStyle("medium.ttf", "bold.ttf"),
            FontStyle("regular.ttf", "bold.ttf")
        )
    }
}
