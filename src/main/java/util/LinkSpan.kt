package util

/** The links inside the stats texts. */
enum class LinkSpan { MISSED_QUESTIONS_LOGIC }
