/*
 * A base for stats fragments. It injects itself on attach and builds a binding on view creation.
 * In onViewCreated it applies system bar insets, gets the view model from the component's factory
 * and binds a new presenter to it. The bindings and side effects that the presenter returns are
 * disposed with the view, while the view model outlives the view. Each resume creates another
 * presenter to report the shown tab.
 */
package app.stats

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import components.ComponentHolder
import databinding.StatsBinding
import di.SingletonComponent
import mvp.BasePresenter
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A screen with a hand-built binding, a view model from the program's component and a presenter
 * bound while its view exists.
 */
abstract class BaseFragment<VM : ViewModel, B : StatsBinding> : Fragment() {
    private var _binding: B? = null
    /**
     * Throws NullPointerException when read outside the span from onCreateView to onDestroyView.
     */
    val binding: B get() = _binding!!
    private var viewModel: VM? = null
    private var bindings: Disposable? = null
    private var sideEffects: Disposable? = null

    abstract fun createPresenter(): BasePresenter<VM>

    abstract fun getViewModelClass(): Class<*>

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun applyInsets(insets: Insets)

    abstract fun setupRecyclerView()

    private val component: SingletonComponent
        get() = (requireContext().applicationContext as ComponentHolder).component() as SingletonComponent

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any subclass that is not a StatsFragment throws ClassCastException here on attach.
        component.inject(this as StatsFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = createBinding(inflater, container)
        _binding = created
        return created.rootLayout
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes only the system bar insets to applyInsets and returns the insets without
        // consuming them, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            applyInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            insets
        }
        // Scoped to the fragment rather than its view, so a recreated view gets the same view
        // model. getViewModelClass must return VM's class.
        val vm = ViewModelProvider(this, component.viewModelFactory).get(getViewModelClass() as Class<VM>)
        viewModel = vm
        // A new presenter each time the view is created.
        val presenter = createPresenter()
        // Bound before the recycler view is set up, so the collapse states it replays are received.
        bindings = presenter.bindViewModel(vm)
        sideEffects = presenter.bindSideEffects(vm)
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Calls onTabShown on a new presenter, not the one bound in onViewCreated. Before any view
        // model exists, nothing happens.
        viewModel?.let { createPresenter().onTabShown(it) }
    }

    override fun onDestroyView() {
        // Disposed before super and before the binding is cleared, so presenter callbacks stop
        // while the views still exist.
        bindings?.dispose()
        sideEffects?.dispose()
        _binding = null
        super.onDestroyView()
    }
}
