package app.lanvolor

import hg.Analytics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.viewModels

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.slider.Slider

import databinding.ConfigureWeakestSubjectQuizBinding
import databinding.HeaderBinding

import javax.inject.Inject

import jg.AppPreferences as Preferences
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Lets the user pick a question count for a weakest-subject quiz; slider changes go to the
 * presenter through sliderValues.
 */
class ConfigureLanvoLorFragment :
    BaseFragment<ConfigureWeakestSubjectQuizBinding>() {

    @Inject
    lateinit var presenter: ConfigureLanvoLorPresenter

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var preferences: Preferences

    private val viewModel: ConfigureLanvoLorViewModel by viewModels()

    // Slider values, observed by the presenter
    val sliderValues = PublishSubject.create<Float>()

    /**
     * Kept so that the same listener instance can be removed in onDestroyView.
     */
    private var listener: Slider.OnChangeListener? = null

    override val animationEnabled = true

    override fun hasToolbar() = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConfigureWeakestSubjectQuizBinding {
        // Inflated without attaching to the container; the binding is then assembled by hand from
        // the required children.
        val view = inflater.inflate(2131558479, container, false)
        // id always holds the child being looked up, so the exception below names the first one
        // that is missing.
        var id = 2131362099
        val backButton = P6.e_2.r(2131362099, view) as MaterialButton?
        if (backButton != null) {
            id = 2131362224
            val emptyStateMessage = P6.e_2.r(2131362224, view) as TextView?
            if (emptyStateMessage != null) {
                id = 2131362226
                val emptyStateTitle = P6.e_2.r(2131362226, view) as TextView?
                if (emptyStateTitle != null) {
                    id = 2131362410
                    val questionCountLabel = P6.e_2.r(2131362410, view) as TextView?
                    if (questionCountLabel != null) {
                        id = 2131362411
                        val questionCountValue = P6.e_2.r(2131362411, view) as TextView?
                        if (questionCountValue != null) {
                            id = 2131362978
                            val slider = P6.e_2.r(2131362978, view) as Slider?
                            if (slider != null) {
                                id = 2131362980
                                val sliderMaxLabel = P6.e_2.r(2131362980, view) as TextView?
                                if (sliderMaxLabel != null) {
                                    id = 2131362981
                                    val sliderMinLabel = P6.e_2.r(2131362981, view) as TextView?
                                    if (sliderMinLabel != null) {
                                        id = 2131363009
                                        val btnStartQuiz = P6.e_2.r(2131363009, view) as Button?
                                        if (btnStartQuiz != null) {
                                            id = 2131363210
                                            // This card only has to exist; it is not passed to the
                                            // binding.
                                            if ((P6.e_2.r(2131363210, view) as MaterialCardView?) != null) {
                                                id = 2131363211
                                                val headerView = P6.e_2.r(2131363211, view)
                                                if (headerView != null) {
                                                    // The header is a nested layout, so it gets its own
                                                    // binding.
                                                    val header = HeaderBinding.bind(headerView)
                                                    return ConfigureWeakestSubjectQuizBinding(
                                                        view as FrameLayout, backButton, emptyStateMessage,
                                                        emptyStateTitle, questionCountLabel, questionCountValue,
                                                        slider, sliderMaxLabel, sliderMinLabel, btnStartQuiz, header
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is absent; getResourceName turns the id into a
        // readable name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onStart runs once per created view, while start and stop follow resume and pause.
        presenter.onStart(viewModel)
        // Goes through the activity's dispatcher so any registered back callbacks still run.
        _binding!!.backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // The fromUser flag is ignored, so changes made in code are published as well as user
        // drags.
        listener = Slider.OnChangeListener { _, value, _ -> sliderValues.onNext(value) }.also {
            _binding!!.slider.addOnChangeListener(it)
        }
        analytics.viewConfigureLanvoLorQuiz()
    }

    override fun onResume() {
        super.onResume()
        presenter.start(viewModel)
    }

    override fun onPause() {
        // Stopped before super.onPause, the reverse of start running after super.onResume.
        presenter.stop(viewModel)
        super.onPause()
    }

    override fun onDestroyView() {
        presenter.unbind(viewModel)
        // Removes the exact instance added in onViewCreated.
        listener?.also { _binding!!.slider.removeOnChangeListener(it) }
        super.onDestroyView()
    }

}
