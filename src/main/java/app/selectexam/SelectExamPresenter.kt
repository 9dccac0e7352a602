/*
 * Drives the exam selection screen. bind merges datastore exam updates, a single ExamUrlLoaded
 * built from the stored URL, selection paths derived from tapped rows and the fragment's
 * confirmations. It folds these through viewModel.reduce and stores each distinct state. The
 * fragment renders the view states and the navigator receives the view-model events, both on the
 * main thread. onStart also records the screen with analytics.
 */
package app.selectexam

import analyticsservice.Analytics

import android.content.res.Resources

import com.cyriro.android.authentication.selectexam.SelectExamFragment
import com.cyriro.android.authentication.selectexam.SelectExamViewModel

import onboarding.ExamSelectionPathHelper
import util.SimpleDialogUtil

import presenter.BasePresenter

import userdatastore.OnboardingStore
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class SelectExamPresenter(
    private val view: SelectExamFragment,
    private val navigator: SelectExamNavigator,
    private val simpleDialogUtil: SimpleDialogUtil,
    private val analytics: Analytics,
    private val onboardingStore: OnboardingStore,
    private val resources: Resources,
    private val examSelectionPathHelper: ExamSelectionPathHelper
) : BasePresenter<SelectExamViewModel>() {

    override fun bind(viewModel: SelectExamViewModel): CompositeDisposable {
        val disposables = CompositeDisposable()
        val fragment = view
        val onRowTapped = fragment.adapter.onRowTapped
        val datastore = viewModel.datastore
        val examEvents = datastore.examUpdates.map { viewModel.toExamEvent(it) }
        // startWithItem emits InitialSelectionPath before any tap. flatMap lets each tap yield any
        // number of paths, and paths from overlapping taps may interleave.
        val selectionEvents = onRowTapped
            .flatMap { examSelectionPathHelper.getExamSelectionPath(it) }
            .startWithItem(InitialSelectionPath)
            .map { SelectionPathEvent(it) }
        // Every state comes from viewModel.reduce, starting at viewModel.initialState, so all
        // event sources share one reducer.
        val states = Observable.mergeArray(examEvents, Observable.just(ExamUrlLoaded(datastore.examUrl)), selectionEvents, fragment.confirmations)
            .scan(viewModel.initialState) { state, event -> viewModel.reduce(state, event) }.skip(1)
        // Subscribes to distinct states
        disposables.add(states.distinctUntilChanged().subscribe { viewModel.setState(it) })

        // observeOn moves rendering to the main thread, because states may arrive on whatever
        // thread the datastore or the taps emit on.
        disposables.add(viewModel.viewStates.observeOn(AndroidSchedulers.mainThread()).subscribe { fragment.render(it) })

        disposables.add(viewModel.events.observeOn(AndroidSchedulers.mainThread()).subscribe { navigator.navigate(it) })
        return disposables
    }

    override fun onStart(viewModel: SelectExamViewModel) {
        super.onStart(viewModel)
        // Runs after the base onStart and sends the fixed screen name for this onboarding step.
        analytics.trackScreen("Onboarding Select Exam")
    }
}
