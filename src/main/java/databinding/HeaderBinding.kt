/*
 * Finds the header's three text views once, when it is built from the root view; bind gives Java
 * callers a static way to build it.
 */
package databinding

import android.view.View
import android.widget.TextView
import com.cyriro.android.itcybersecurity.R

/** A screen header, a nested layout with a binding of its own: the subject's title, score and percentage. */
class HeaderBinding(val root: View) {
    /**
     * Each !! throws at bind time if the root lacks that id.
     */
    val title: TextView = root.findViewById(R.id.configureQuizSubjectTitle)!!
    val score: TextView = root.findViewById(R.id.configureQuizSubjectScore)!!
    val percent: TextView = root.findViewById(R.id.configureQuizSubjectPercent)!!

    companion object {
        @JvmStatic
        fun bind(view: View) = HeaderBinding(view)
    }
}
