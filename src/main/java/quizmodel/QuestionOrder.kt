package quizmodel

/** The order a quiz asks its questions in. */
enum class QuestionOrder { IN_ORDER, SHUFFLED }
