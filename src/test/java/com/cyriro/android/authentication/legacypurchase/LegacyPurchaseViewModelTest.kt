/*
 * Tests LegacyPurchaseViewModel, which reads LegacyPurchaseFragmentParams from the
 * SavedStateHandle key "params" and builds its screen text from them. The subtitle names the
 * bundle, subject count and exam. The description lists the subject names joined with commas and a
 * final "and". The subjects line puts the question and subject counts in bold spans. toEffect maps
 * the status, and building without params throws IllegalStateException.
 */
package com.cyriro.android.authentication.legacypurchase

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.lifecycle.SavedStateHandle
import org.robolectric.RuntimeEnvironment
import com.cyriro.android.authentication.common.LegacyPurchaseFragmentParams
import authresult.Cancelled
import legacypurchasestate.BasicEffect
import legacypurchasestate.BasicStatus
import legacypurchasestate.LegacyPurchaseState
import legacypurchasestate.LegacyPurchaseUiState
import legacypurchasestate.ResultReceived
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LegacyPurchaseViewModelTest {
    private val resources = LegacyPurchaseResourceHolder(RuntimeEnvironment.getApplication().resources)

    /**
     * The last two values, 3 and 450, appear in the texts as the subject count and question count;
     * the count is fixed at 3 whatever the names list holds.
     */
    private fun params(names: List<String>) =
        LegacyPurchaseFragmentParams("Bundle", "Security+", "Security+ 2024", "All domains", names, 3, 450)

    private fun viewModel(names: List<String>) =
        LegacyPurchaseViewModel(SavedStateHandle(mapOf("params" to params(names))), resources)

    @Test
    fun textsFromParams() {
        val vm = viewModel(listOf("Threats", "Networks", "Crypto"))
        val ui = vm.toUiState(vm.currentState()) as LegacyPurchaseUiState
        assertEquals("Your Bundle covers 3 subjects of Security+.", ui.subtitle)
        // Three names join as "A, B and C" with no comma before "and".
        assertEquals("Your purchase includes Threats, Networks and Crypto.", ui.description)
        assertEquals("450 questions 3 subjects", ui.subjects.toString())
        val spans = (ui.subjects as Spanned).getSpans(0, ui.subjects.length, StyleSpan::class.java)
        // Exactly two StyleSpans exist, covering "450" and "3" in that order.
        assertEquals(listOf("450", "3"), spans.map { ui.subjects.subSequence((ui.subjects as Spanned).getSpanStart(it), (ui.subjects as Spanned).getSpanEnd(it)).toString() })
        assertEquals(Typeface.BOLD, spans[0].style)
        val single = viewModel(listOf("Threats"))
        // A single name is listed without any "and".
        assertEquals("Your purchase includes Threats.", (single.toUiState(single.currentState()) as LegacyPurchaseUiState).description)
    }

    @Test
    fun effectsAndMissingParams() {
        val vm = viewModel(listOf("Threats"))
        // PROCEEDING maps to PROCEED and a Cancelled result to CANCELLED; the initial state gives
        // NONE.
        assertEquals(BasicEffect.PROCEED, vm.toEffect(LegacyPurchaseState(params(listOf("A")), BasicStatus.PROCEEDING)))
        assertEquals(BasicEffect.CANCELLED, vm.toEffect(LegacyPurchaseState(params(listOf("A")), ResultReceived(Cancelled))))
        assertEquals(BasicEffect.NONE, vm.toEffect(vm.currentState()))
        // With no "params" entry the constructor itself fails with IllegalStateException.
        val error = runCatching { LegacyPurchaseViewModel(SavedStateHandle(), resources) }.exceptionOrNull()
        assertEquals(IllegalStateException::class.java, error?.javaClass)
    }
}
