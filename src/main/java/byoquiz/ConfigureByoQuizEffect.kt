/*
 * The setup screen's outcomes: none, a subscribe prompt, or a quiz start carrying its params.
 */
package byoquiz

import quizstart.QuizStartParams

sealed interface ConfigureByoQuizEffect

object NoEffect : ConfigureByoQuizEffect

object SubscribeEffect : ConfigureByoQuizEffect

data class StartQuizEffect(val params: QuizStartParams) : ConfigureByoQuizEffect
