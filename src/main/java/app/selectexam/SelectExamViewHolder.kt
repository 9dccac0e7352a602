/*
 * Holds one exam row's binding and loads the selected and not-selected label strings from
 * resources once per holder.
 */
package app.selectexam

import com.cyriro.android.itcybersecurity.R
import bindings.SelectExamItemBinding

class SelectExamViewHolder(val binding: SelectExamItemBinding) : ExamListViewHolder(binding.root) {

    val primaryLabel: String = binding.root.resources.getString(R.string.select_exam_row_selected)
    val secondaryLabel: String = binding.root.resources.getString(R.string.select_exam_row_not_selected)
}
