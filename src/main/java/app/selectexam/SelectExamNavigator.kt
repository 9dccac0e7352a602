package app.selectexam

import androidx.fragment.app.Fragment
import selectexamstate.SelectExamNoNavigation

/** Leaves the select-exam screen on any navigation but SelectExamNoNavigation. */
class SelectExamNavigator(private val fragment: Fragment) {
    fun navigate(navigation: Any) {
        if (navigation != SelectExamNoNavigation) fragment.parentFragmentManager.popBackStack()
    }
}
