/*
 * Defines navigation screens built entirely in code. A TextScreen subclass turns its arguments
 * into strings that are shown as large text rows; QuizResultsScreen does this with a
 * QuizResultsViewModel built from the "Quiz" argument. TakeQuizScreen creates a QuizViewModel,
 * rebuilds the whole screen for every state it emits and pushes taps back into the view model's
 * subjects. Finishing a quiz either opens the results with the ended quiz or goes back.
 */
package com.cyriro.android.launch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import app.quiz.reducers.QuizRepository
import app.quiz.reducers.QuizState
import app.quiz.reducers.QuizViewModel
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.quizresults.QuizResultsViewModel
import com.cyriro.android.takequiz.TakeQuizParams
import common.MessageConfigUtil
import di.SingletonComponent
import formatting.QuizResultsFormatter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import model.SubmitMode
import qotd.QotdSource
import rx.ErrorLogger

/** A plain screen of texts, built from its arguments with the program's objects. */
abstract class TextScreen : Fragment() {
    /**
     * Called on each onCreateView; the arguments are required, so a screen opened without any
     * throws.
     */
    abstract fun texts(component: SingletonComponent, arguments: Bundle): List<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = (requireContext().applicationContext as components.ComponentHolder).component() as SingletonComponent
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            texts(component, requireArguments()).forEach { addView(TextView(context).apply { text = it; textSize = 20f }) }
        }
    }
}

/** A taken quiz's results: the title and your score. */
class QuizResultsScreen : TextScreen() {
    override fun texts(component: SingletonComponent, arguments: Bundle): List<String> {
        val prefs = component.preferences
        // Built directly, not through a ViewModelProvider, so it lives only for this call. The
        // quiz reaches it through a SavedStateHandle under the "Quiz" key, the same key
        // TakeQuizScreen uses when it navigates here.
        val viewModel = QuizResultsViewModel(
            SavedStateHandle(mapOf("Quiz" to arguments.getSerializable("Quiz"))),
            QuizResultsFormatter(resources, component.clock), component.userDatastore, QotdSource(), component.appPreferences,
            component.selectedExam, data.ElkLogger(), MessageConfigUtil(prefs)
        )
        // The state is read once, so later changes in the view model do not show.
        val viewState = viewModel.toViewState(viewModel.currentState())
        return listOf(viewState.headerState.title, viewState.gaugeState.percentDisplayText)
    }
}

/** A quiz being taken, as its view model's state goes: the current question, a button per choice, submit, and next or finish. */
class TakeQuizScreen : Fragment() {
    /**
     * Held so that onDestroyView can stop rendering into a view that is gone.
     */
    private var rendering: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = (requireContext().applicationContext as components.ComponentHolder).component() as SingletonComponent
        val given = requireArguments().getSerializable("Params") as TakeQuizParams
        // a quiz reviewed by its id (a QOTD row) is the user's stored quiz
        val stored = component.userDatastore.quizzes.find { given.isReview && it.objectId == given.quiz.objectId }
        // Outside review, or when no stored quiz has the same id, the given params are used
        // unchanged.
        val params = if (stored == null) given else given.copy(quiz = stored)
        // The anonymous factory runs only when this fragment holds no QuizViewModel yet, so a
        // recreated view keeps the existing view model and its quiz.
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(QuizViewModel(params,
                QuizRepository(component.apiClient, component.examState, component.userDatastore, component.userDataManager,
                    Schedulers.io(), AndroidSchedulers.mainThread(), ErrorLogger()),
                component.sessionHolder, component.clock, AndroidSchedulers.mainThread()))!!
        }).get(QuizViewModel::class.java)
        val screen = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(0xFFFFFFFF.toInt()) }
        // observeOn moves each state to the main thread before show touches the views.
        rendering = viewModel.states.observeOn(AndroidSchedulers.mainThread()).subscribe { show(screen, viewModel, it) }
        return screen
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rendering?.dispose()
    }

    private fun show(screen: LinearLayout, viewModel: QuizViewModel, state: QuizState) {
        // An index outside pages, as when pages are still empty, shows the loading text.
        val index = state.quiz.currentQuestionIndex
        val question = state.pages.getOrNull(index)?.question
        // Adds a text row, or a button when a tap action is given; both use the same 20sp text
        // size.
        fun add(text: String, tap: (() -> Unit)? = null) = screen.addView((if (tap == null) TextView(context) else
            Button(context).apply { setOnClickListener { tap() } }).apply { this.text = text; textSize = 20f })
        // Every state rebuilds all rows from scratch, so no earlier view survives a state change.
        screen.removeAllViews()
        if (question == null) return add(getString(R.string.take_quiz_loading))
        add(getString(R.string.take_quiz_question, index + 1, state.pages.size, question.serial))
        add(question.text)
        // Choices in the current answer get a check mark; with no answer yet, nothing is marked.
        val selected = state.quiz.answers.find { it.questionSerial == question.serial }?.selectedChoices.orEmpty()
        // Every tap goes to choiceTaps, whether the choice is marked or not.
        question.choices.forEach { choice -> add(if (choice in selected) "✓ $choice" else choice) { viewModel.choiceTaps.onNext(choice) } }
        val review = state.params.isReview
        if (!review && state.quiz.submitMode == SubmitMode.MANUAL) add(getString(R.string.take_quiz_submit)) { viewModel.submitTaps.onNext(question.serial) }
        // Next appears on every page but the last. On the last page, Finish appears only outside
        // review, so the last page of a review has neither.
        if (index < state.pages.lastIndex) add(getString(R.string.take_quiz_next)) { viewModel.pageChanges.onNext(index + 1) }
        else if (!review) add(getString(R.string.take_quiz_finish)) {
            viewModel.endRequests.onNext(Unit)
            val ended = viewModel.currentState()
            // A submitted quiz opens the results and pops take-quiz off the stack, so Back from
            // the results does not return to the quiz; otherwise the screen simply goes back.
            if (ended.isSubmitted) (requireActivity() as LaunchActivity).navController.navigate(R.id.quizResultsDestination,
                bundleOf("Quiz" to ended.quiz), NavOptions.Builder().setPopUpTo(R.id.takeQuizDestination, true).build())
            else requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
