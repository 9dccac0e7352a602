package sk

object n_2 {
    /** Splits the text at each of the delimiters. */
    @JvmStatic
    fun Y0(text: CharSequence, delimiters: CharArray): List<String> = text.split(*delimiters)
}
