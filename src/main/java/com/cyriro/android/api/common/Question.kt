/*
 * Holds one exam question. When choices is not passed, it is built from matchingGroups: groups
 * [[a, b], [c]] give [a, b, c], and no groups give an empty list.
 */
package com.cyriro.android.api.common

import model.QuestionType

/**
 * A question of an exam. A selection is correct when it holds exactly [correctChoices]. Matching
 * questions list their choices in [matchingGroups], one to be picked from each. Free questions are
 * open to all, the rest need premium.
 */
data class Question(
    @JvmField val serial: String,
    @JvmField val type: QuestionType = QuestionType.MULTIPLE_CHOICE,
    @JvmField val correctChoices: Set<String> = emptySet(),
    @JvmField val matchingGroups: List<List<String>>? = null,
    @JvmField val subject: Subject = Subject(""),
    @JvmField val topic: String? = null,
    @JvmField val keywordDefinitions: List<KeywordDefinition> = emptyList(),
    @JvmField val isFree: Boolean = false,
    @JvmField val text: String = "",
    /** The choices offered, in order; a matching question's are its groups' choices. */
    @JvmField val choices: List<String> = matchingGroups.orEmpty().flatten()
) {
    val isPremium: Boolean get() = !isFree

    /**
     * Set equality ignores order. With correct {a, c}, the selection {c, a} is right, while {a} or
     * {a, b, c} is wrong.
     */
    fun isCorrect(selectedChoices: Set<String>): Boolean = selectedChoices == correctChoices
}
