package texttransforms

/** Text transforms for joined lists. */
object Transforms {
    /** One bulleted line. */
    @JvmField
    val LINE_ITEM: (Any?) -> CharSequence = { "• $it" }
}
