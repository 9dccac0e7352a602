/*
 * Shows at most one SimpleDialogFragment at a time and turns its callbacks into streams. Button
 * ids go out through clicks, and every reported dismissal goes out through dismissed. show()
 * closes any open dialog before it creates the next one.
 */
package util

import androidx.fragment.app.FragmentManager
import com.cyriro.android.base.SimpleDialogFragment
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

/** Shows one simple dialog at a time; its button clicks and dismissals come out as streams. */
class SimpleDialogUtil(private val fragmentManager: () -> FragmentManager) {
    private val clicks = PublishSubject.create<Int>()
    private val dismissed = PublishSubject.create<Unit>()
    private var current: SimpleDialogFragment? = null

    val dialogDismissed: Observable<Unit> = dismissed

    /**
     * Each caller sees only the clicks of its own id, and a PublishSubject replays none that came
     * earlier.
     */
    fun buttonClicks(id: Int): Observable<Int> = clicks.filter { it == id }

    fun show(titleRes: Int?, message: String, buttons: Array<SimpleDialogFragment.ButtonConfig>, cancelable: Boolean) {
        dismiss()
        current = SimpleDialogFragment().also {
            it.titleRes = titleRes
            it.message = message
            it.buttons = buttons
            it.isCancelable = cancelable
            // The click is emitted before the dialog closes, so subscribers hear it first.
            it.onButtonClick = { id -> clicks.onNext(id); dismiss() }
            // The identity check stops a late dismissal of a replaced dialog from clearing the
            // dialog shown after it.
            it.onDismissed = { if (current === it) current = null; dismissed.onNext(Unit) }
            it.show(fragmentManager(), "SimpleDialog")
        }
    }

    fun dismiss() {
        // Allowing state loss lets this run even after the host's state has been saved.
        current?.dismissAllowingStateLoss()
        current = null
    }
}
