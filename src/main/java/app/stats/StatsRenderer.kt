/*
 * Draws a StatsState onto the stats fragment: the header texts, the exam countdown, an overall
 * score gauge and the list. It rebuilds the list's rows on every state and hands them to the
 * fragment's adapter.
 */
package app.stats

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.cyriro.android.itcybersecurity.R
import formatting.QuizResultsFormatter
import util.CurrentDateTimeWrapper
import util.LinkSpan
import io.reactivex.rxjava3.functions.Consumer

/** Renders each stats state into the stats screen's views and list. */
class StatsRenderer(private val view: StatsFragment) : Consumer<StatsState> {
    /** Gives each quiz mode its title, as the quiz results screen does. */
    private val formatter by lazy { QuizResultsFormatter(view.resources, CurrentDateTimeWrapper()) }

    override fun accept(state: StatsState) {
        val binding = view.binding
        val resources = view.resources
        // With no timeOfDay, the header falls back to the stats title.
        binding.fifthTextView.text = resources.getString(state.timeOfDay?.greetingRes ?: R.string.stats_title)
        binding.secondTextView.text = state.examMetadata?.name ?: resources.getString(R.string.stats_no_exam)
        val days = state.daysUntilExam
        // A null count means no date is set, and a negative one means the exam has passed. A count
        // of 0 still goes through the plural.
        binding.examDateButton.text = when {
            days == null -> resources.getString(R.string.stats_set_exam_date)
            days < 0 -> resources.getString(R.string.stats_exam_date_passed)
            else -> resources.getQuantityString(R.plurals.stats_days_to_exam, days, days)
        }
        val correct = state.quizzes.sumOf { it.numCorrect }
        val answered = correct + state.quizzes.sumOf { it.numIncorrect }
        // Integer division truncates, so 2 correct and 1 incorrect give 200 / 3 = 66. With nothing
        // answered, percent is null, so the gauge shows 0 and the text shows "--".
        val percent = if (answered == 0) null else correct * 100 / answered
        binding.gaugeView.value = percent ?: 0
        binding.thirdTextView.text = percent?.let { "$it%" } ?: "--"
        binding.fourthTextView.text = resources.getString(R.string.stats_answered, answered)
        binding.sixthTextView.text = resources.getQuantityString(R.plurals.stats_quizzes_taken, state.quizzes.size, state.quizzes.size)
        view.adapter.rows = rows(state)
    }

    private fun rows(state: StatsState): List<StatsRow> {
        val resources = view.resources
        val activity = StatsRow(resources.getString(
            if (state.studyActivityCollapsed) R.string.stats_study_activity_collapsed else R.string.stats_study_activity)) {
            view.collapsibleCardStateUtil.toggle("StudyActivity", view.collapseRelay)
        }
        // Collapsing hides every quiz row, while the activity row stays with its label switched.
        val quizzes = if (state.studyActivityCollapsed) emptyList() else state.quizzes.map { quiz ->
            val title = resources.getString(with(formatter) { quiz.mode.titleRes() })
            StatsRow(resources.getString(R.string.stats_quiz_row, title, quiz.numCorrect, quiz.numCorrect + quiz.numIncorrect), quiz)
        }
        // Only unsubscribed users get the upgrade row, which the adapter turns into a dialog
        // event.
        val upgrade = if (state.isSubscribed) emptyList() else listOf(StatsRow(resources.getString(R.string.stats_upgrade), isUpgrade = true))
        val link = SpannableString(resources.getString(R.string.stats_missed_questions_link))
        // The span covers the whole label, so any tap on its text sends MISSED_QUESTIONS_LOGIC to
        // the adapter's span click handler.
        link.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = view.adapter.spanClickHandler.clicks.onNext(LinkSpan.MISSED_QUESTIONS_LOGIC)
        }, 0, link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The row order is fixed: activity, quizzes, upgrade, link. For example, two quizzes,
        // expanded and unsubscribed, give five rows.
        return listOf(activity) + quizzes + upgrade + StatsRow(link)
    }
}
