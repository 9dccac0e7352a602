/*
 * Base for fragments whose binding is a ConfigureWeakestSubjectQuizBinding or a subtype of it. On
 * attach, the fragment injects itself from the application's component, and that component also
 * supplies the default view model factory. On view creation, the subclass builds the binding,
 * which is kept until the view is destroyed.
 */
package app.lanvolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import components.ComponentHolder
import databinding.ConfigureWeakestSubjectQuizBinding
import di.SingletonComponent

/** A screen with a binding it builds itself; its @Inject fields and view models come from the program's component. */
abstract class BaseFragment<B : ConfigureWeakestSubjectQuizBinding> : Fragment() {
    /** The binding while the view exists. */
    var _binding: B? = null

    abstract val animationEnabled: Boolean

    abstract fun hasToolbar(): Boolean

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    /**
     * The application context must implement ComponentHolder, and its component must be a
     * SingletonComponent; otherwise the casts throw. The fragment must also be attached, or
     * requireContext throws.
     */
    val component: SingletonComponent
        get() = (requireContext().applicationContext as ComponentHolder).component() as SingletonComponent

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreate, so injected fields are set before any view model is
        // requested.
        component.inject(this)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = component.viewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createBinding(inflater, container).also { _binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment stops holding the destroyed view hierarchy; after this, _binding
        // reads as null.
        _binding = null
    }
}
