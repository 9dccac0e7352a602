package quizmodel

/** A duration split into hours, minutes and seconds. */
data class HoursMinutesSeconds(val h: Int, val m: Int, val s: Int)
