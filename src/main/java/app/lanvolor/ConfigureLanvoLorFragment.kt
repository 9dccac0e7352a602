/*
 * Shows the screen for configuring a quiz on the user's weakest subject, and hands its logic to
 * ConfigureLanvoLorPresenter, which reads the views through _binding. createBinding inflates the
 * layout, looks up each view by ID and fails on the first one that is missing. The lifecycle
 * drives the presenter in this order: onStart once the view exists, start on resume, stop on
 * pause, and unbind before the view is destroyed. The slider reaches the presenter only through
 * sliderValues, which is fed by a change listener attached in onViewCreated and removed in
 * onDestroyView.
 */
package app.lanvolor

import analyticsservice.Analytics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.viewModels

import com.cyriro.android.itcybersecurity.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.slider.Slider

import databinding.ConfigureWeakestSubjectQuizBinding
import databinding.HeaderBinding

import viewlookup.ViewLookup

import javax.inject.Inject

import userdatastore.AppPreferences as Preferences
import io.reactivex.rxjava3.subjects.PublishSubject

class ConfigureLanvoLorFragment :
    BaseFragment<ConfigureWeakestSubjectQuizBinding>() {

    @Inject
    lateinit var presenter: ConfigureLanvoLorPresenter

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var preferences: Preferences

    /**
     * Scoped to this fragment by viewModels(), and the same instance is passed to every presenter
     * call.
     */
    private val viewModel: ConfigureLanvoLorViewModel by viewModels()

    // Slider values, observed by the presenter
    val sliderValues = PublishSubject.create<Float>()

    /**
     * Kept so that the exact listener added in onViewCreated can be removed in onDestroyView; it
     * is null until the view is created.
     */
    private var listener: Slider.OnChangeListener? = null

    override val animationEnabled = true

    override fun hasToolbar() = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConfigureWeakestSubjectQuizBinding {
        val view = inflater.inflate(R.layout.configure_weakest_subject_quiz, container, false)
        // Holds the ID of the lookup in progress and moves on with each successful step, so when a
        // check fails it names the view that was missing.
        var id = R.id.configureQuizBackButton
        val backButton = ViewLookup.findViewById(view, R.id.configureQuizBackButton) as MaterialButton?
        if (backButton != null) {
            id = R.id.configureQuizEmptyStateMessage
            val emptyStateMessage = ViewLookup.findViewById(view, R.id.configureQuizEmptyStateMessage) as TextView?
            if (emptyStateMessage != null) {
                id = R.id.configureQuizEmptyStateTitle
                val emptyStateTitle = ViewLookup.findViewById(view, R.id.configureQuizEmptyStateTitle) as TextView?
                if (emptyStateTitle != null) {
                    id = R.id.configureQuizQuestionCountLabel
                    val questionCountLabel = ViewLookup.findViewById(view, R.id.configureQuizQuestionCountLabel) as TextView?
                    if (questionCountLabel != null) {
                        id = R.id.configureQuizQuestionCountValue
                        val questionCountValue = ViewLookup.findViewById(view, R.id.configureQuizQuestionCountValue) as TextView?
                        if (questionCountValue != null) {
                            id = R.id.configureQuizSlider
                            val slider = ViewLookup.findViewById(view, R.id.configureQuizSlider) as Slider?
                            if (slider != null) {
                                id = R.id.configureQuizSliderMaxLabel
                                val sliderMaxLabel = ViewLookup.findViewById(view, R.id.configureQuizSliderMaxLabel) as TextView?
                                if (sliderMaxLabel != null) {
                                    id = R.id.configureQuizSliderMinLabel
                                    val sliderMinLabel = ViewLookup.findViewById(view, R.id.configureQuizSliderMinLabel) as TextView?
                                    if (sliderMinLabel != null) {
                                        id = R.id.configureQuizStartButton
                                        val btnStartQuiz = ViewLookup.findViewById(view, R.id.configureQuizStartButton) as Button?
                                        if (btnStartQuiz != null) {
                                            id = R.id.configureQuizSubjectCard
                                            // The subject card only has to exist; it is not passed
                                            // into the binding.
                                            if ((ViewLookup.findViewById(view, R.id.configureQuizSubjectCard) as MaterialCardView?) != null) {
                                                id = R.id.configureQuizHeader
                                                val headerView = ViewLookup.findViewById(view, R.id.configureQuizHeader)
                                                if (headerView != null) {
                                                    // The header is an included layout, so its children
                                                    // are bound through HeaderBinding instead of being
                                                    // looked up here.
                                                    val header = HeaderBinding.bind(headerView)
                                                    // The root is cast to FrameLayout, so a layout with
                                                    // any other root type throws ClassCastException
                                                    // here.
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
        // Reached when any lookup returns null. For example, if the slider is absent, id is still
        // configureQuizSlider and the message names that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onStart(viewModel)
        // Back goes through the activity's back dispatcher, so any registered back callbacks still
        // run.
        _binding!!.backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Every value the slider reports goes into sliderValues. Because it is a PublishSubject,
        // values emitted while the presenter is not subscribed are not replayed.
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
        presenter.stop(viewModel)
        super.onPause()
    }

    override fun onDestroyView() {
        presenter.unbind(viewModel)
        // Uses _binding!!, so it must run while the binding is still set. Removing the listener
        // stops slider changes from reaching sliderValues once the view is gone.
        listener?.also { _binding!!.slider.removeOnChangeListener(it) }
        super.onDestroyView()
    }

}
