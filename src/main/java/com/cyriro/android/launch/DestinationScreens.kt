package com.cyriro.android.launch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import app.quiz.reducers.QuizRepository
import app.quiz.reducers.QuizViewModel
import com.cyriro.android.quizresults.QuizResultsViewModel
import com.cyriro.android.takequiz.TakeQuizParams
import common.MessageConfigUtil
import di.SingletonComponent
import formatting.QuizResultsFormatter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import jg.AppPreferences
import jg.UserDatastore
import qotd.QotdSource
import rx.ErrorLogger

/** A plain screen of texts, built from its arguments with the program's objects. */
abstract class TextScreen : Fragment() {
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
        val viewModel = QuizResultsViewModel(
            SavedStateHandle(mapOf("Quiz" to arguments.getSerializable("Quiz"))),
            QuizResultsFormatter(resources, component.clock), component.userDatastore, QotdSource(), component.appPreferences,
            component.selectedExam, data.ElkLogger(), MessageConfigUtil(prefs)
        )
        val viewState = viewModel.toViewState(viewModel.currentState())
        return listOf(viewState.headerState.title, viewState.gaugeState.percentDisplayText)
    }
}

/** A quiz being taken: its current question. */
class TakeQuizScreen : TextScreen() {
    override fun texts(component: SingletonComponent, arguments: Bundle): List<String> {
        val params = arguments.getSerializable("Params") as TakeQuizParams
        val repository = QuizRepository(component.apiClient, component.examState, Schedulers.io(), AndroidSchedulers.mainThread(), ErrorLogger())
        val quiz = QuizViewModel(params, repository, component.sessionHolder, component.clock, Schedulers.computation()).currentState().quiz
        val serial = quiz.questionSerials.getOrNull(quiz.currentQuestionIndex)
        return listOf(if (serial == null) getString(com.cyriro.android.itcybersecurity.R.string.take_quiz_loading) else getString(
            com.cyriro.android.itcybersecurity.R.string.take_quiz_question, quiz.currentQuestionIndex + 1, quiz.questionSerials.size, serial))
    }
}
