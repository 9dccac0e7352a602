/*
 * Checks how the build-your-own quiz configuration turns the stored question bank into a question
 * count, a slider and a start button, and which effect a start request leads to. vm builds a view
 * model over a datastore seeded with count questions, and every call writes into the same "byo"
 * preferences file. view picks the slider and count fields out of toViewState as one list, so a
 * whole view is compared in one assertion.
 */
package com.cyriro.android.study.quizconfig.byo

import byoquiz.*
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.itcybersecurity.R
import data.QuizQuestionBank
import quizmodel.ProgressionMode
import model.AnswerRevealMode
import userdatastore.AppPreferences
import userdatastore.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quizlist.QuizListApi
import quizstart.QuizStartParams

@RunWith(RobolectricTestRunner::class)
class ConfigureByoQuizViewModelTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("byo", 0)

    private fun vm(count: Int) = UserDatastore(prefs).let { store ->
        store.setQuestions((1..count).map { Question("q$it", subject = Subject(if (it % 2 == 0) "Crypto" else "Networks"), text = "Q$it") })
        ConfigureByoQuizViewModel(QuizConfigRepository(QuizListApi()), QuizQuestionBank(store), store, AppPreferences(prefs))
    }

    private fun ConfigureByoQuizViewModel.view(s: ConfigureByoQuizUiState = currentState()) = toViewState(s)
        .run { listOf(sliderValue, sliderTo, startingNumQuestions, primaryQuestionCount, primaryCtaTextColor) }

    @Test
    fun countAndSlider() {
        val vm = vm(40)
        val state = vm.currentState()
        // With 40 questions the starting count is 15; with only 6 available it drops to 6.
        assertEquals(15, state.questionCount)
        assertEquals(6, vm(6).currentState().questionCount)
        assertEquals(listOf(15f, 40f, "40", "15", R.color.primaryTextColorDark), vm.view())
        // a count above the maximum is clamped
        assertEquals(listOf(20f, 20f, "20", "20", R.color.primaryTextColorDark), vm.view(state.copy(questions = state.questions.take(20), questionCount = 25)))
        // An empty bank shows "--" and a zero count in the brand red colour.
        assertEquals(listOf(1f, 0f, "--", "0", R.color.brandRed), vm(0).view())
        // A single question shows "1" as the starting number.
        assertEquals("1", vm(1).view()[2])
    }

    @Test
    fun startNeedsSubscription() {
        val vm = vm(40)
        // A start request while not subscribed swaps the button text for the subscribe prompt and
        // yields SubscribeEffect.
        val state = vm.currentState().copy(startQuizRequested = true)
        assertEquals(R.string.configure_quiz_subscribe_to_use, vm.toViewState(state).startQuizButtonTextResId)
        assertEquals(SubscribeEffect, vm.toEffect(state))
        val include = FetchQuizQuestionsRequest.Include(true, null, true, true)
        // Subscribed with includeStale off, the start effect carries the default 15 questions,
        // answers revealed as the user goes, automatic progression, all selected categories and
        // these include flags.
        assertEquals(StartQuizEffect(QuizStartParams(15, AnswerRevealMode.AS_I_GO, ProgressionMode.AUTOMATIC, state.selectedCategories.toList(), include)),
            vm.toEffect(state.copy(isSubscribed = true, includeStale = false)))
    }
}
