package com.cyriro.android.chooseplan.newscreen

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.*
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.itcybersecurity.R
import hg.Analytics
import hg.LeanplumVars
import jg.AppPreferences
import jg.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import re.ChoosePlanStrings
import wg.*
import xg.*

@RunWith(RobolectricTestRunner::class)
class ChoosePlanViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE).apply { edit().putString("examId", "cissp").commit() }
    private val key = ExamKey("cissp")
    private val exam = ExamMetadata(key, 1200, 50, true, listOf(MockExam(true), MockExam(false), MockExam(true)))
    private val datastore = UserDatastore(prefs).apply {
        appBundle = AppBundle("Cyriro", listOf(exam, ExamMetadata(key, 900, 40, false, null), ExamMetadata(ExamKey("sec"), 800, 30, false, null)))
    }
    private val leanplumVars = LeanplumVars()
    private val monthly = plan(9_990_000, "$9.99", "P1M")
    private val yearly = plan(59_990_000, "$59.99", "P1Y")

    private fun plan(micros: Long, price: String, period: String) = SkuDetails(
        """{"price_amount_micros":$micros,"price_currency_code":"USD","price":"$price","subscriptionPeriod":"$period"}""")

    private fun viewModel(showPremium: Boolean? = true) = ChoosePlanViewModel(
        SavedStateHandle(showPremium?.let { mapOf("Params" to ChoosePlanParams(null, SelectedExamData.ExamData(key), it, false, 0)) } ?: mapOf()), ChoosePlanStrings(context.resources), datastore, Analytics(), leanplumVars, AppPreferences(prefs))

    private fun text(row: TableRow) = when (row) {
        is PremiumFeatureRow -> row.text; is HighlightedFeatureRow -> row.text; is SectionHeaderRow -> row.text
        is QuestionCountRow -> row.text; is FeatureRow -> row.text
    }

    @Test
    fun setupFailsFast() {
        assertThrows(IllegalArgumentException::class.java) { viewModel(null) }
        prefs.edit().putString("examId", "none").commit()
        assertThrows(IllegalStateException::class.java) { viewModel() }
        datastore.appBundle = null
        assertThrows(IllegalStateException::class.java) { viewModel() }
    }

    @Test
    fun premiumTableCountsExamsAndActiveMockExams() {
        val vm = viewModel()
        val view = vm.buildViewState(vm.currentState())
        assertEquals(14, view.tableRows.size)
        assertEquals("Access to all 2 exams in Cyriro", text(view.tableRows[4]).displayText)
        assertEquals(HighlightedFeatureRow(text(view.tableRows[7]), R.drawable.onboarding_ic_mock_exam_highlighted), view.tableRows[7])
        assertEquals("2 mock exams", text(view.tableRows[7]).displayText)
        assertEquals(listOf(emptyList<PlanListItem>(), false, "Try 50 questions free", "Get all 1200 questions"),
            listOf(view.subscriptionPlans, view.isPurchaseButtonEnabled, view.tryFreeTitle, view.featureCalloutText))
    }

    @Test
    fun freeTableSpeaksChecksAndEndsWithMockExam() {
        val vm = viewModel(false)
        val rows = vm.buildViewState(vm.currentState()).tableRows
        assertEquals(14, rows.size)
        assertEquals("Questions with explanations, 50 free, 1200 with premium", text(rows[1]).accessibilityText)
        assertEquals(FeatureRow(text(rows[13]), false), rows[13])
        assertEquals("Mock exams, not included", text(rows[13]).accessibilityText)
    }

    @Test
    fun plansShowSavingsSelectionAndPrices() {
        val vm = viewModel()
        val state = vm.currentState().copy(subscriptionPlans = listOf(monthly, yearly), selectedPlan = PlanSelection(yearly))
        val view = vm.buildViewState(state)
        val cards = view.subscriptionPlans.drop(1).map { it as PlanCard }
        assertEquals(listOf("0%", "50%").map { "Save $it" }, cards.map { it.savings })
        assertEquals(listOf(false, true), cards.map { it.shouldShowSavings })
        assertEquals(listOf(R.color.planDiscountBg, R.color.actionColor), cards.map { it.backgroundColor })
        assertEquals(listOf("$9.99", "$59.99"), cards.map { it.price })
        assertEquals("12 months, Save 50%, $59.99 billed every 12 months", cards[1].accessibilityText)
        assertEquals(true, view.isPurchaseButtonEnabled)
        val verified = vm.buildViewState(state.copy(purchaseState = PurchaseVerified))
        assertEquals(listOf(false, true), listOf(verified.isPurchaseButtonEnabled, verified.isPremiumActive))

        leanplumVars.vars["ShowPriceByMonth"] = true
        val byMonth = viewModel().let { it.buildViewState(it.currentState().copy(subscriptionPlans = listOf(yearly))) }
        val card = byMonth.subscriptionPlans[1] as PlanCardWithPrice
        val format = java.text.NumberFormat.getCurrencyInstance().apply { currency = java.util.Currency.getInstance("USD") }
        assertEquals(listOf(format.format(5.0), "$59.99 billed every 12 months"), listOf(card.price, card.billingCycle))
    }

    @Test
    fun effectPrecedence() {
        val vm = viewModel()
        val start = vm.currentState()
        val purchase = Purchase("{\"orderId\":\"1\"}", "sig")
        val held = vm.buildEffect(start.copy(currentPurchase = purchase, tab = PlanTabKind.THIRD)) as ShowVerificationFailed
        assertEquals(listOf("{\"orderId\":\"1\"}", "sig", true), listOf(held.params.purchase.data, held.params.purchase.signature, held.params.showPremium))
        assertEquals(ShowPlanChooser, vm.buildEffect(start.copy(tab = PlanTabKind.THIRD, purchaseState = PurchaseVerified)))
        assertEquals(ShowPlanOptions, vm.buildEffect(start.copy(tab = PlanTabKind.SECOND)))
        assertEquals(held, vm.buildEffect(start.copy(purchaseState = PurchaseSucceeded(purchase))))
        assertEquals(ShowPurchaseError("declined"), vm.buildEffect(start.copy(purchaseState = PurchaseFailed("declined"))))
        assertEquals(ShowPremiumAccess(true), vm.buildEffect(start.copy(purchaseState = PurchaseVerified)))
        assertEquals(Dismiss, vm.buildEffect(start.copy(purchaseState = PurchasePending)))
        assertEquals(NoEffect, vm.buildEffect(start))
    }
}
