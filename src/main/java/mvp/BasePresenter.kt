/*
 * Subclasses return the disposables they create, and the base class keeps none, so the caller
 * disposes them. onTabShown does nothing unless overridden.
 */
package mvp

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** Binds a screen to its view model: the state bindings, the side effects, and the tab being shown. */
abstract class BasePresenter<VM> {
    abstract fun bindViewModel(vm: VM): CompositeDisposable

    abstract fun bindSideEffects(vm: VM): Disposable

    open fun onTabShown(vm: VM) {
    }
}
