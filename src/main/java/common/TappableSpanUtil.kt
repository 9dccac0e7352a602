package common

/** Handles taps on the tappable spans of the study tab's texts. */
class TappableSpanUtil
