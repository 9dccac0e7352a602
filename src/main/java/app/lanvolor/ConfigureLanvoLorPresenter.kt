package app.lanvolor

import android.view.View

import presenter.BasePresenter

class ConfigureLanvoLorPresenter(
    private val view: ConfigureLanvoLorFragment
) : BasePresenter<ConfigureLanvoLorViewModel>() {

    override fun bind(viewModel: ConfigureLanvoLorViewModel): Zb.a_2 {
        val disposables = Zb.a_2(0)
        val fragment = view
        val keySelector = dc.b_2.a
        val sliderValues = fragment.sliderValues
        val comparer = dc.b_2.f
        val distinctSliderValues = jc.m(sliderValues, keySelector, comparer, 0)
        val premiumAccessChanges = viewModel.datastore.premiumAccess.p()
        // Each premium access change also rereads subject info through ViewStateMapper mode 1.
        val subjectInfoEvents = premiumAccessChanges.j(ViewStateMapper(viewModel, 1))
        val events = Yb.e_2.l(
            premiumAccessChanges.j { PremiumAccessChanged(it) },
            subjectInfoEvents,
            distinctSliderValues.j { QuestionCountChanged(it) }
        )
        val states = events.v(viewModel.initialState) { state, event -> viewModel.reduce(state, event) }
        val stateObserver = fc.f_2<State> { viewModel.setState(it) }
        // Subscribes to distinct states; only a NullPointerException is rethrown unchanged
        try {
            states.r(jc.l(stateObserver, keySelector, comparer))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw kotlin.jvm.internal.j_2.h(e, e, "Actually not, but can't throw other exceptions due to RS", e)
        }
        disposables.a(stateObserver)

        val viewStateObserver = fc.f_2 { viewState: ConfigureLanvoLorQuizViewState ->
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
                binding.slider.valueTo = viewState.sliderMaxValue.toFloat()
                binding.slider.value = viewState.questionCount.toFloat()
            }
            val emptyStateVisibility = if (viewState.emptyStateIsVisible) View.VISIBLE else View.GONE
            binding.emptyStateTitle.visibility = emptyStateVisibility
            binding.emptyStateMessage.visibility = emptyStateVisibility
        }
        viewModel.viewStates.n(Xb.c_2.a()).r(viewStateObserver)
        disposables.a(viewStateObserver)

        val binding = fragment._binding!!
        // Each click on btnStartQuiz goes through ViewStateMapper mode 0, which reads the current
        // state when the click is mapped.
        val actions = com.bumptech.glide.c_2.i(binding.btnStartQuiz)
            .j(ViewStateMapper(viewModel, 0))
            .n(Xb.c_2.a())
        val actionObserver = fc.f_2<Any> { fragment.navigate(it) }
        actions.r(actionObserver)
        disposables.a(actionObserver)
        return disposables
    }

}
