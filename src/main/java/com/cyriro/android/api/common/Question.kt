package com.cyriro.android.api.common

import model.QuestionType

/**
 * A question of an exam. A selection is correct when it holds exactly [correctChoices]. Matching
 * questions list their choices in [matchingGroups], one to be picked from each.
 */
data class Question(
    val serial: String,
    val type: QuestionType,
    val correctChoices: Set<String>,
    val matchingGroups: List<List<String>>? = null,
    val subject: String? = null,
    val topic: String? = null,
    val keywordDefinitions: List<KeywordDefinition> = emptyList()
) {
    fun isCorrect(selectedChoices: Set<String>): Boolean = selectedChoices == correctChoices
}
