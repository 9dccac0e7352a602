package app.selectexam

import hg.Analytics

import android.content.res.Resources

import com.cyriro.android.authentication.selectexam.SelectExamFragment
import com.cyriro.android.authentication.selectexam.SelectExamViewModel

import onboarding.ExamSelectionPathHelper
import util.SimpleDialogUtil

import presenter.BasePresenter

import jg.OnboardingStore

/**
 * Wires exam updates, the stored exam URL and row taps into viewModel.reduce, then renders view
 * states and forwards events to the navigator.
 */
class SelectExamPresenter(
    private val view: SelectExamFragment,
    private val navigator: SelectExamNavigator,
    private val simpleDialogUtil: SimpleDialogUtil,
    private val analytics: Analytics,
    private val onboardingStore: OnboardingStore,
    private val resources: Resources,
    private val examSelectionPathHelper: ExamSelectionPathHelper
) : BasePresenter<SelectExamViewModel>() {

    override fun bind(viewModel: SelectExamViewModel): Zb.a_2 {
        val disposables = Zb.a_2(0)
        val fragment = view
        val onRowTapped = fragment.adapter.onRowTapped
        val datastore = viewModel.datastore
        val examEvents = datastore.examUpdates.j { viewModel.toExamEvent(it) }
        // Row taps reach the reducer only as SelectionPathEvent, built from the path
        // examSelectionPathHelper gives for the tapped row; InitialSelectionPath is part of this
        // stream too.
        val selectionEvents = onRowTapped
            .t { examSelectionPathHelper.getExamSelectionPath(it) }
            .q(InitialSelectionPath)
            .j { SelectionPathEvent(it) }
        // Every state comes from viewModel.reduce, starting at viewModel.initialState, so all
        // event sources share one reducer.
        val states = Yb.e_2.l(examEvents, Yb.e_2.i(ExamUrlLoaded(datastore.examUrl)), selectionEvents, fragment.confirmations)
            .v(viewModel.initialState) { state, event -> viewModel.reduce(state, event) }
        val stateObserver = fc.f_2<Any> { viewModel.setState(it) }
        // Subscribes to distinct states; only a NullPointerException is rethrown unchanged
        try {
            states.r(jc.l(stateObserver, dc.b_2.a, dc.b_2.f))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw kotlin.jvm.internal.j_2.h(e, e, "Actually not, but can't throw other exceptions due to RS", e)
        }
        disposables.a(stateObserver)

        val viewStateObserver = fc.f_2<Any> { fragment.render(it) }
        viewModel.viewStates.n(Xb.c_2.a()).r(viewStateObserver)
        disposables.a(viewStateObserver)

        val eventObserver = fc.f_2<Any> { navigator.navigate(it) }
        viewModel.events.n(Xb.c_2.a()).r(eventObserver)
        disposables.a(eventObserver)
        return disposables
    }

    override fun onStart(viewModel: SelectExamViewModel) {
        super.onStart(viewModel)
        // Sent on every onStart, after the base start; changing the screen name splits this
        // screen's tracked history.
        analytics.trackScreen("Onboarding Select Exam")
    }
}
