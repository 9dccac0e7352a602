/*
 * Keeps the disposables that bind returns so that unbind can dispose them; start and stop are
 * empty hooks.
 */
package presenter

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Binds a screen to its view model: bind runs once per created view (onStart) and its
 * subscriptions last until unbind; start and stop follow the screen's resume and pause.
 */
abstract class BasePresenter<VM> {
    private var disposables: CompositeDisposable? = null

    abstract fun bind(viewModel: VM): CompositeDisposable

    open fun onStart(viewModel: VM) {
        // Overwrites any set already held, so unbind must run between two onStart calls, or the
        // earlier subscriptions are never disposed.
        disposables = bind(viewModel)
    }

    open fun start(viewModel: VM) {
    }

    open fun stop(viewModel: VM) {
    }

    open fun unbind(viewModel: VM) {
        disposables?.dispose()
        // Clearing the field makes a second unbind do nothing.
        disposables = null
    }
}
