package com.cyriro.android.authentication.selectexam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selectexam.SelectExamAdapter
import app.selectexam.SelectExamPresenter
import components.ComponentHolder
import di.SingletonComponent
import selectexamstate.SelectExamViewState

/** The exam list of onboarding: a list of exam rows, bound to its view model by SelectExamPresenter. */
class SelectExamFragment : Fragment() {
    val adapter = SelectExamAdapter()
    private lateinit var presenter: SelectExamPresenter
    private lateinit var viewModel: SelectExamViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val component = (requireContext().applicationContext as ComponentHolder).component() as SingletonComponent
        viewModel = ViewModelProvider(this, component.viewModelFactory).get(SelectExamViewModel::class.java)
        presenter = component.selectExamPresenter(this)
        presenter.onStart(viewModel)
    }

    override fun onDestroyView() {
        presenter.unbind(viewModel)
        super.onDestroyView()
    }

    fun render(viewState: Any) {
        adapter.rows = (viewState as SelectExamViewState).rows
    }
}
