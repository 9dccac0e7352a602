package app.quiz.reducers

/** Each load result (K) as the action that the view model reduces. */
object Q_2 {
    @JvmField
    val K = bc.g_2<Any, Any> { it as QuizAction }
}
