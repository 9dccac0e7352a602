package com.cyriro.android.study.quizconfig.byo

import byoquiz.ConfigureByoQuizViewState
import byoquiz.NoEffect
import byoquiz.QuizConfigRepository
import byoquiz.StartQuizEffect
import byoquiz.SubscribeEffect
import com.cyriro.android.api.common.Question
import com.cyriro.android.api.common.Subject
import com.cyriro.android.api.request.FetchQuizQuestionsRequest
import com.cyriro.android.itcybersecurity.R
import data.QuizQuestionBank
import domain.QuizOptions
import domain.QuizOrder
import jg.AppPreferences
import jg.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quizlist.QuizListApi
import quizstart.QuizStartParams

@RunWith(RobolectricTestRunner::class)
class ConfigureByoQuizViewModelTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("byo", 0)

    private fun vm(count: Int): ConfigureByoQuizViewModel {
        val datastore = UserDatastore(prefs)
        datastore.setQuestions((1..count).map { Question("q$it", "Question $it", Subject(if (it % 2 == 0) "Crypto" else "Networks")) })
        return ConfigureByoQuizViewModel(QuizConfigRepository(QuizListApi()), QuizQuestionBank(datastore), datastore, AppPreferences(prefs))
    }

    @Test
    fun initialCountAndViewState() {
        val vm = vm(40)
        val state = vm.currentState()
        assertEquals(15, state.questionCount)
        assertEquals(6, vm(6).currentState().questionCount)
        val view = vm.toViewState(state)
        assertEquals(40f, view.sliderTo)
        assertEquals(15f, view.sliderValue)
        assertEquals("40", view.startingNumQuestions)
        assertEquals("15", view.primaryQuestionCount)
        assertEquals("40", view.freshCount)
        assertEquals(R.string.configure_quiz_subscribe_to_use, view.startQuizButtonTextResId)
        assertEquals(R.color.primaryTextColorDark, view.primaryCtaTextColor)
        // a count above the maximum is clamped
        assertEquals("20", vm.toViewState(state.copy(questions = state.questions.take(20), questionCount = 25)).primaryQuestionCount)
    }

    @Test
    fun smallBanks() {
        val empty = vm(0).let { it.toViewState(it.currentState()) }
        assertEquals(listOf("--", "0", 1f), listOf(empty.startingNumQuestions, empty.primaryQuestionCount, empty.sliderValue))
        assertEquals(R.color.brandRed, empty.primaryCtaTextColor)
        assertFalse(empty.isSliderEnabled)
        val single: ConfigureByoQuizViewState = vm(1).let { it.toViewState(it.currentState()) }
        assertEquals(listOf("1", "1"), listOf(single.startingNumQuestions, single.primaryQuestionCount))
    }

    @Test
    fun startNeedsSubscription() {
        val vm = vm(40)
        val state = vm.currentState()
        assertEquals(NoEffect, vm.toEffect(state))
        assertEquals(SubscribeEffect, vm.toEffect(state.copy(startQuizRequested = true)))
        val effect = vm.toEffect(state.copy(startQuizRequested = true, isSubscribed = true, includeStale = false))
        val include = FetchQuizQuestionsRequest.Include(true, null, true, true)
        assertEquals(StartQuizEffect(QuizStartParams(15, QuizOrder.AS_I_GO, QuizOptions.AUTOMATIC, state.selectedCategories.toList(), include)), effect)
    }
}
