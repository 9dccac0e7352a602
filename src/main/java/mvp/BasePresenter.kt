package mvp

/** Binds a screen to its view model: the state bindings, the side effects, and the tab being shown. */
abstract class BasePresenter<VM> {
    abstract fun bindViewModel(vm: VM): Zb.a_2

    abstract fun bindSideEffects(vm: VM): Zb.b_2

    open fun onTabShown(vm: VM) {
    }
}
