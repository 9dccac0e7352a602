package databinding

import android.view.View

/** A screen header, a nested layout with a binding of its own. */
class HeaderBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = HeaderBinding(view)
    }
}
