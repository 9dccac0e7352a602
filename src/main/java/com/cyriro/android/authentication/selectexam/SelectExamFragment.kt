/*
 * Builds the exam list screen in code: a progress bar, a RecyclerView filled by SelectExamAdapter
 * and a Continue button, stacked in a white vertical LinearLayout. onViewCreated then takes the
 * view model and the presenter from the application's SingletonComponent and starts the presenter;
 * onDestroyView unbinds it. render casts its argument to SelectExamViewState, so any other type
 * throws. It also writes the lateinit views, so it must not run before onCreateView.
 */
package com.cyriro.android.authentication.selectexam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selectexam.SelectExamAdapter
import app.selectexam.SelectExamPresenter
import com.cyriro.android.itcybersecurity.R
import components.ComponentHolder
import di.SingletonComponent
import selectexamstate.SelectExamConfirmedSelection
import selectexamstate.SelectExamViewState
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The exam list of onboarding: a loading bar, the exam rows and a Continue button, bound to its
 * view model by SelectExamPresenter.
 */
class SelectExamFragment : Fragment() {
    /**
     * Its rows are written by render and read by the Continue listener to find the chosen exam.
     */
    val adapter = SelectExamAdapter()
    private lateinit var presenter: SelectExamPresenter
    private lateinit var viewModel: SelectExamViewModel
    private lateinit var loading: ProgressBar
    private lateinit var continueButton: Button

    /** Each Continue tap, as the confirmation of the chosen exam. */
    val confirmations = PublishSubject.create<Any>()

    /** The exam chosen when Continue was last tapped. */
    var confirmedExam: String? = null
        /**
         * Only the Continue listener sets it. It stays null before any tap, and a tap made while
         * no row is selected sets it back to null.
         */
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        loading = ProgressBar(context)
        continueButton = Button(context).apply {
            setText(R.string.select_exam_continue)
            setOnClickListener {
                // Set before the event is emitted, so a subscriber to confirmations already sees
                // the new value. If several rows are selected, the first one wins.
                confirmedExam = adapter.rows.firstOrNull { it.isSelected }?.name
                confirmations.onNext(SelectExamConfirmedSelection)
            }
        }
        val list = RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(loading)
            // A height of 0 with weight 1 makes the list fill the space between the loading bar
            // and the button.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(continueButton)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The application must implement ComponentHolder and return a SingletonComponent, or these
        // casts throw.
        val component = (requireContext().applicationContext as ComponentHolder).component() as SingletonComponent
        viewModel = ViewModelProvider(this, component.viewModelFactory).get(SelectExamViewModel::class.java)
        presenter = component.selectExamPresenter(this)
        // Runs after onCreateView has set the lateinit views that render writes.
        presenter.onStart(viewModel)
    }

    override fun onDestroyView() {
        // Unbound before super while viewModel is still set; onViewCreated must have run first, or
        // the lateinit presenter throws.
        presenter.unbind(viewModel)
        super.onDestroyView()
    }

    fun render(viewState: Any) {
        val state = viewState as SelectExamViewState
        adapter.rows = state.rows
        // GONE rather than INVISIBLE, so the hidden bar takes no space above the list.
        loading.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        continueButton.isEnabled = state.isContinueEnabled
    }
}
