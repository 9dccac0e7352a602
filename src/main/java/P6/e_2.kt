package P6

import android.view.View

/** View lookups. */
object e_2 {
    /** The view's descendant with the id, or null. */
    @JvmStatic
    fun r(id: Int, view: View): View? = view.findViewById(id)
}
