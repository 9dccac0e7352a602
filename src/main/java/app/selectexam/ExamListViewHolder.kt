package app.selectexam

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of the exam list. */
open class ExamListViewHolder(view: View) : RecyclerView.ViewHolder(view)
