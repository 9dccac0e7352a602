package ml

/** A read-only copy of the list. */
fun <T> List<T>.x(): List<T> = toList()
