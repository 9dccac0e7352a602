package app.selectexam

import bindings.SelectExamItemBinding

/**
 * Both labels are resolved once per holder, at construction, from the root view's resources.
 */
class SelectExamViewHolder(val binding: SelectExamItemBinding) : ExamListViewHolder(binding.root) {

    val primaryLabel: String = binding.root.resources.getString(2132018541)
    val secondaryLabel: String = binding.root.resources.getString(2132018800)
}
