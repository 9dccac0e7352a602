/*
 * Applies the select-exam screen's navigation results, using the program's component for storage
 * and question loading.
 */
package app.selectexam

import androidx.navigation.NavOptions
import com.cyriro.android.authentication.selectexam.SelectExamFragment
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.launch.LaunchActivity
import di.SingletonComponent
import selectexamstate.SelectExamNextNavigation
import selectexamstate.SelectExamNoNavigation

/**
 * On SelectExamNextNavigation, stores the confirmed exam as the user's exam, loads its questions
 * and opens the stats screen in place of this one; leaves the select-exam screen on any other navigation but
 * SelectExamNoNavigation.
 */
class SelectExamNavigator(private val fragment: SelectExamFragment, private val component: SingletonComponent) {
    fun navigate(navigation: Any) {
        // Navigations are compared by equality. Any navigation other than next or none pops the
        // back stack, and none does nothing.
        if (navigation == SelectExamNextNavigation) {
            // The confirmed exam is looked up by name in the stored app bundle. A missing bundle
            // throws NullPointerException, and a name with no match throws NoSuchElementException.
            // The exam is selected before its questions are loaded.
            component.userDatastore.selectExam(component.userDatastore.appBundle!!.exams.first { it.name == fragment.confirmedExam })
            component.loadExamQuestions()
            (fragment.requireActivity() as LaunchActivity).navController.navigate(R.id.statsDestination, null,
                NavOptions.Builder().setPopUpTo(R.id.selectExamDestination, true).build())
        } else if (navigation != SelectExamNoNavigation) fragment.parentFragmentManager.popBackStack()
    }
}
