/*
 * Types for keyword taps during a quiz: where the tap happened, with a string value for each
 * location, the tap itself, and the definition card the tap produces.
 */
package app.quiz.reducers

import com.cyriro.android.api.common.KeywordDefinition

/** Where a keyword was tapped. */
enum class KeywordLocation(@JvmField val value: String) {
    QUESTION("question"),
    CHOICE("choice"),
    EXPLANATION("explanation")
}

class KeywordTapEvent(@JvmField val keyword: String, @JvmField val location: KeywordLocation)

/** The definition shown for a tapped keyword; [origin] is the tap. */
class KeywordDefinitionCard(@JvmField val origin: KeywordTapEvent, @JvmField val definition: KeywordDefinition)
