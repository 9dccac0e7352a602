package yj

/** The empty set. */
object NoItems : Set<Nothing> by emptySet()
