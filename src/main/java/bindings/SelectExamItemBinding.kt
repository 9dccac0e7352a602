package bindings

import android.widget.TextView

/** An exam row's view: the exam's name. */
class SelectExamItemBinding(val root: TextView)
