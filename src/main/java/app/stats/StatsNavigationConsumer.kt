/*
 * Performs stats-screen navigation. Kind 0 opens a tapped quiz: a QOTD quiz goes back into quiz
 * taking, and any other quiz goes to its results. Any other kind opens a help article in the
 * browser for the one link span it recognizes.
 */
package app.stats

import com.cyriro.android.itcybersecurity.R
import android.os.Bundle

import androidx.core.os.bundleOf

import com.cyriro.android.api.common.Quiz
import com.cyriro.android.launch.LaunchActivity
import com.cyriro.android.takequiz.TakeQuizParams

import quiz.QuizMode
import util.LinkSpan
import io.reactivex.rxjava3.functions.Consumer

internal class StatsNavigationConsumer(
    private val presenter: StatsPresenter,
    private val kind: Int
) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val item = value as Quiz
                if (item.mode == QuizMode.QOTD) {
                    // Passes only the quiz id with true, rather than the Quiz object used for
                    // results.
                    val params = TakeQuizParams(item.objectId, true)
                    // The navigator must be a LaunchActivity, because its navController drives
                    // both destinations.
                    val activity = presenter.navigator as LaunchActivity
                    val bundle: Bundle = bundleOf("Params" to params)
                    activity.navController.navigate(R.id.takeQuizDestination, bundle, null)
                } else {
                    val activity = presenter.navigator as LaunchActivity
                    val bundle: Bundle = bundleOf("Quiz" to item)
                    activity.navController.navigate(R.id.quizResultsDestination, bundle, null)
                }
            }
            else -> {
                val item = value as LinkSpan
                // Every other link span is ignored.
                if (item == LinkSpan.MISSED_QUESTIONS_LOGIC) {
                    presenter.browserUtil.openUrl(
                        "https://help.example/en/articles/9274176-how-do-you-define-a-missed-question"
                    )
                }
            }
        }
    }
}
