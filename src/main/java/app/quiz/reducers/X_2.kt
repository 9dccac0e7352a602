package app.quiz.reducers

/** A failed question load. */
class X_2 private constructor() : bc.g_2<Throwable, Any> {
    override fun apply(error: Throwable): Any = QuestionsLoadFailed(error)

    companion object {
        @JvmField
        val a = X_2()
    }
}
