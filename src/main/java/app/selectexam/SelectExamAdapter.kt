/*
 * A RecyclerView adapter that shows each exam row as a padded TextView and publishes the tapped
 * row. Assigning rows redraws the whole list.
 */
package app.selectexam

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bindings.SelectExamItemBinding
import selectexamstate.SelectExamRow
import io.reactivex.rxjava3.subjects.PublishSubject

/** The exam rows; each tap comes out of onRowTapped. */
class SelectExamAdapter : RecyclerView.Adapter<SelectExamViewHolder>() {
    /**
     * A PublishSubject, so taps made while nothing is subscribed are lost.
     */
    val onRowTapped = PublishSubject.create<SelectExamRow>()

    var rows: List<SelectExamRow> = emptyList()
        set(value) {
            field = value
            // Rebinds every row, because no per-item changes are computed.
            notifyDataSetChanged()
        }

    override fun getItemCount() = rows.size

    /**
     * setPadding takes pixels.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SelectExamViewHolder(SelectExamItemBinding(TextView(parent.context).apply { setPadding(48, 32, 48, 32) }))

    override fun onBindViewHolder(holder: SelectExamViewHolder, position: Int) {
        val row = rows[position]
        holder.binding.root.apply {
            text = row.name
            isSelected = row.isSelected
            // A screen reader hears the name, then the holder's primary label if the row is
            // selected, or its secondary label if not.
            contentDescription = "${row.name}, ${if (row.isSelected) holder.primaryLabel else holder.secondaryLabel}"
            // The listener captures the row bound at this time; rebinding the holder replaces the
            // listener.
            setOnClickListener { onRowTapped.onNext(row) }
        }
    }
}
