package app.quiz.reducers

/** The questions are loading. */
object QuestionsLoading : QuizAction
