/*
 * Connects the configure-quiz screen to its view model with RxJava. bind merges three event
 * sources: premium-access changes, a weakest-subject reload on each such change, and distinct
 * slider values. It folds them through viewModel.reduce into states and stores each new state. It
 * also renders every view state into the fragment's binding and turns start-button clicks into
 * navigation actions. bind reads fragment._binding!!, so it must run only while the fragment's
 * view exists.
 */
package app.lanvolor

import android.view.View

import com.jakewharton.rxbinding4.view.clicks
import presenter.BasePresenter
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class ConfigureLanvoLorPresenter(
    private val view: ConfigureLanvoLorFragment
) : BasePresenter<ConfigureLanvoLorViewModel>() {

    override fun bind(viewModel: ConfigureLanvoLorViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        val fragment = view
        val sliderValues = fragment.sliderValues
        val distinctSliderValues = sliderValues.distinctUntilChanged()
        val premiumAccessChanges = viewModel.datastore.premiumAccess.distinctUntilChanged()
        // ViewStateMapper in mode 1 ignores the access value and reloads the weakest subject, so
        // each access change also refreshes the subject info.
        val subjectInfoEvents = premiumAccessChanges.map(ViewStateMapper(viewModel, 1))
        val events = Observable.mergeArray(
            premiumAccessChanges.map { PremiumAccessChanged(it) },
            subjectInfoEvents,
            distinctSliderValues.map { QuestionCountChanged(it) }
        )
        // scan emits its seed first, and skip(1) drops that initial state so that only states
        // produced by reduce are stored.
        val states = events.scan(viewModel.initialState) { state, event -> viewModel.reduce(state, event) }.skip(1)
        // Subscribes to distinct states
        disposables.add(states.distinctUntilChanged().subscribe { viewModel.setState(it) })

        val viewStateObserver = Consumer { viewState: ConfigureLanvoLorQuizViewState ->
            val binding = fragment._binding!!
            binding.slider.visibility = if (viewState.sliderIsVisible) View.VISIBLE else View.GONE
            binding.sliderMinLabel.visibility = binding.slider.visibility
            binding.sliderMaxLabel.visibility = binding.slider.visibility
            binding.btnStartQuiz.setText(viewState.startQuizButtonTextRes)
            val score = viewState.subjectScore
            binding.header.title.text = score.title
            binding.header.score.text = score.score.displayText
            binding.header.score.contentDescription = score.score.accessibilityText
            binding.header.percent.text = score.percent.displayText
            binding.header.percent.contentDescription = score.percent.accessibilityText
            binding.questionCountValue.text = viewState.questionCount.toString()
            binding.sliderMaxLabel.text = viewState.sliderMaxValue.toString()
            // a hidden slider keeps its range, as its value may lie outside the view state's
            if (viewState.sliderIsVisible) {
                // valueTo is set before value so the new count lies within the range when it is
                // assigned. For example, if the max grows from 10 to 40, assigning 30 before
                // widening the range would exceed it.
                binding.slider.valueTo = viewState.sliderMaxValue.toFloat()
                binding.slider.value = viewState.questionCount.toFloat()
            }
            val emptyStateVisibility = if (viewState.emptyStateIsVisible) View.VISIBLE else View.GONE
            binding.emptyStateTitle.visibility = emptyStateVisibility
            binding.emptyStateMessage.visibility = emptyStateVisibility
        }
        disposables.add(viewModel.viewStates.observeOn(AndroidSchedulers.mainThread()).subscribe(viewStateObserver))

        val binding = fragment._binding!!
        // Clicks are mapped by mode 0, which reads the view model's current state at the moment of
        // the click.
        val actions = binding.btnStartQuiz.clicks()
            .map(ViewStateMapper(viewModel, 0))
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(actions.subscribe { fragment.navigate(it) })
        return disposables
    }

}
