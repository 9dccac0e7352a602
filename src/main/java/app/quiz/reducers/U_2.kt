package app.quiz.reducers

/** The questions are loading. */
class U_2 private constructor() : QuizAction {
    companion object {
        @JvmField
        val a = U_2()
    }
}
