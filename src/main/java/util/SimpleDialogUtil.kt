package util

import androidx.fragment.app.FragmentManager
import com.cyriro.android.base.SimpleDialogFragment

/** Shows one simple dialog at a time; its button clicks and dismissals come out as streams. */
class SimpleDialogUtil(private val fragmentManager: () -> FragmentManager) {
    private val clicks = rc.f_2<Int>()
    private val dismissed = rc.f_2<Unit>()
    private var current: SimpleDialogFragment? = null

    val dialogDismissed: Yb.e_2<Unit> = dismissed

    fun buttonClicks(id: Int): Yb.e_2<Int> = Yb.e_2(clicks.filter { it == id })

    fun show(titleRes: Int?, message: String, buttons: Array<SimpleDialogFragment.ButtonConfig>, cancelable: Boolean) {
        dismiss()
        current = SimpleDialogFragment().also {
            it.titleRes = titleRes
            it.message = message
            it.buttons = buttons
            it.isCancelable = cancelable
            it.onButtonClick = { id -> clicks.e(id); dismiss() }
            it.onDismissed = { if (current === it) current = null; dismissed.e(Unit) }
            it.show(fragmentManager(), "SimpleDialog")
        }
    }

    fun dismiss() {
        current?.dismissAllowingStateLoss()
        current = null
    }
}
