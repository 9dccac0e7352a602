/*
 * Shows the stats rows as single text lines and turns taps into events. Assigning rows rebinds
 * every item. Each bind sets the row's text, lets its link spans take taps, and wires a click that
 * either emits on one of two subjects or runs the row's own action.
 */
package app.stats

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyriro.android.api.common.Quiz
import util.SpanClickHandler
import io.reactivex.rxjava3.subjects.PublishSubject

/** One row of the stats list: its text, and the quiz it opens, whether it offers the upgrade, or what a tap on it does. */
data class StatsRow(val text: CharSequence, val quiz: Quiz? = null, val isUpgrade: Boolean = false, val onClick: (() -> Unit)? = null)

/** The stats list; a quiz row's click gives its quiz, an upgrade row's click a dialog event; link spans go to [spanClickHandler]. */
class StatsAdapter(val spanClickHandler: SpanClickHandler) : RecyclerView.Adapter<StatsAdapter.RowHolder>() {
    class RowHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * A PublishSubject hands a click only to observers subscribed at that moment, so clicks made
     * before anyone subscribes are dropped.
     */
    val navigationEvents = PublishSubject.create<Quiz>()
    val dialogEvents = PublishSubject.create<Unit>()

    var rows: List<StatsRow> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        holder.textView.text = row.text
        // Without LinkMovementMethod, ClickableSpans in the text would not receive taps.
        holder.textView.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        holder.textView.setOnClickListener {
            // The order of these branches decides what a tap does. A row with both a quiz and
            // isUpgrade only navigates, and onClick runs only when neither applies. A row with
            // none of the three does nothing on a tap.
            when {
                row.quiz != null -> navigationEvents.onNext(row.quiz)
                row.isUpgrade -> dialogEvents.onNext(Unit)
                else -> row.onClick?.invoke()
            }
        }
    }
}
