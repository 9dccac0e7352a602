/*
 * Builds ChoosePlanViewModel over a Robolectric app whose prefs name the exam and whose datastore
 * holds the exam bundle, then checks its two pure mappings. buildViewState turns a state into
 * table rows and plan cards, and buildEffect turns a state into one navigation effect. The helpers
 * take the model's currentState, change it with copy and pass it back, so no billing call is made.
 * Construction reads both the "Params" entry and the stored exam id, so both must be in place
 * before viewModel() is called.
 */
package com.cyriro.android.chooseplan.newscreen

import androidx.lifecycle.SavedStateHandle
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.common.*
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.itcybersecurity.R
import analyticsservice.Analytics
import analyticsservice.LeanplumVars
import userdatastore.AppPreferences
import userdatastore.UserDatastore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import chooseplanstrings.ChoosePlanStrings
import chooseplaneffect.*
import chooseplanstate.*

@RunWith(RobolectricTestRunner::class)
class ChoosePlanViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    // The view model resolves its exam from this stored id. The last step of the first test
    // rewrites it to an id absent from the bundle, which makes construction throw
    // IllegalStateException.
    private val prefs = context.getSharedPreferences("user", 0).apply { edit().putString("examId", "cissp").commit() }
    private val key = CompositeKey("cissp", ExamVersion(number = 1))
    // There are three entries but only two distinct ids, which is why the premium table reads "2
    // exams". Two of the three mock exams are true, which matches "2 mock exams".
    private val datastore = UserDatastore(prefs).apply { appBundle = AppBundle(listOf(
        ExamMetadata(key, questionCount = 1200, freeQuestionCount = 50, hasMockExam = true, mockExams = listOf(MockExam(true), MockExam(false), MockExam(true))),
        ExamMetadata(CompositeKey("cissp", ExamVersion(number = 2)), questionCount = 900, freeQuestionCount = 40),
        ExamMetadata(CompositeKey("sec"), questionCount = 800, freeQuestionCount = 30)), "Cyriro") }
    private val leanplumVars = LeanplumVars()
    // The yearly price of 59.99, set against twelve monthly payments of 9.99 (119.88), is about
    // 0.5004 of the price and is shown as "Save 50%". The monthly plan compared with itself saves
    // 0%.
    private val monthly = plan(9_990_000, "$9.99", "P1M")
    private val yearly = plan(59_990_000, "$59.99", "P1Y")

    // Prices are given in micros, so 9_990_000 is 9.99. Periods are ISO 8601 durations, and P1Y
    // produces the "12 months" wording.
    private fun plan(micros: Long, price: String, period: String) = SkuDetails(
        """{"price_amount_micros":$micros,"price_currency_code":"USD","price":"$price","subscriptionPeriod":"$period"}""")

    // Passing null leaves the handle without "Params", and the constructor rejects that with
    // IllegalArgumentException. Otherwise the Boolean is passed as the third ChoosePlanParams
    // argument, which picks the premium or the free table.
    private fun viewModel(premium: Boolean? = true) = ChoosePlanViewModel(SavedStateHandle(premium?.let {
        mapOf("Params" to ChoosePlanParams(null, SelectedExamData.ExamData("CISSP", key), it, false, 0)) } ?: mapOf()),
        ChoosePlanStrings(context.resources), datastore, Analytics(), leanplumVars, AppPreferences(prefs))

    // The default change keeps the initial state, so view() alone shows the table exactly as it
    // was built from the params and the datastore.
    private fun view(premium: Boolean = true, change: (ChoosePlanState) -> ChoosePlanState = { it }) =
        viewModel(premium).let { it.buildViewState(change(it.currentState())) }

    @Test
    fun setupFailsFastAndTablesFollowTheExam() {
        assertThrows(IllegalArgumentException::class.java) { viewModel(null) }
        val premium = view()
        assertEquals(listOf(14, "Try 50 questions free", "Get all 1200 questions"), listOf(premium.tableRows.size, premium.tryFreeTitle, premium.featureCalloutText))
        assertEquals("Access to all 2 exams in Cyriro", (premium.tableRows[4] as HighlightedFeatureRow).text.displayText)
        val mock = premium.tableRows[7] as HighlightedFeatureRow
        assertEquals(listOf("2 mock exams", R.drawable.onboarding_ic_mock_exam_highlighted), listOf(mock.text.displayText, mock.drawableRes))
        val free = view(false).tableRows
        assertEquals("Questions with explanations, 50 free, 1200 with premium", (free[1] as QuestionCountRow).text.accessibilityText)
        assertEquals(listOf(14, "Mock exams, not included", false), (free[13] as FeatureRow).let { listOf(free.size, it.text.accessibilityText, it.isChecked) })
        prefs.edit().putString("examId", "none").commit()
        assertThrows(IllegalStateException::class.java) { viewModel() }
    }

    @Test
    fun plansShowSavingsSelectionAndPrices() {
        val plans = view { it.copy(subscriptionPlans = listOf(monthly, yearly), selectedPlan = PlanSelection(yearly)) }
        // Element 0 of subscriptionPlans is not a PlanCard, so the cards start at index 1.
        val cards = plans.subscriptionPlans.drop(1).map { it as PlanCard }
        assertEquals(listOf("Save 0%", "Save 50%"), cards.map { it.savings })
        assertEquals(listOf(false, true), cards.map { it.shouldShowSavings })
        // The selected yearly card takes actionColor, while the unselected one keeps the discount
        // background.
        assertEquals(listOf(R.color.planDiscountBg, R.color.actionColor), cards.map { it.backgroundColor })
        assertEquals("12 months, Save 50%, $59.99 billed every 12 months", cards[1].accessibilityText)
        assertEquals(true, plans.isPurchaseButtonEnabled)
        // Once the purchase is verified, the button is disabled even though a plan is selected.
        assertEquals(false, view { it.copy(selectedPlan = PlanSelection(yearly), purchaseState = PurchaseVerified) }.isPurchaseButtonEnabled)

        // This variable switches the cards to PlanCardWithPrice, which shows a per-month price.
        // For example, 59.99 / 12 = 4.999, formatted as 5.00 in USD under the default locale.
        leanplumVars.vars["ShowPriceByMonth"] = true
        val card = view { it.copy(subscriptionPlans = listOf(yearly)) }.subscriptionPlans[1] as PlanCardWithPrice
        val format = java.text.NumberFormat.getCurrencyInstance().apply { currency = java.util.Currency.getInstance("USD") }
        assertEquals(listOf(format.format(5.0), "$59.99 billed every 12 months"), listOf(card.price, card.billingCycle))
    }

    @Test
    fun heldPurchaseThenTabThenPurchaseState() {
        val vm = viewModel()
        // These cases show the order of precedence. A held purchase on the third tab comes before
        // the tab, the tab comes before the purchase state, and on the first tab the purchase
        // state decides.
        fun effect(state: PurchaseState, tab: PlanTabKind = PlanTabKind.FIRST, held: Purchase? = null) =
            vm.buildEffect(vm.currentState().copy(purchaseState = state, tab = tab, currentPurchase = held))
        val purchase = Purchase("{\"orderId\":\"1\"}", "sig")
        // The held purchase's data and signature are carried into the verification-failed params
        // unchanged.
        val failed = effect(PurchaseVerified, PlanTabKind.THIRD, purchase) as ShowVerificationFailed
        assertEquals(listOf("{\"orderId\":\"1\"}", "sig"), listOf(failed.params.purchase.data, failed.params.purchase.signature))
        assertEquals(ShowPlanChooser, effect(PurchaseVerified, PlanTabKind.THIRD))
        assertEquals(ShowPlanOptions, effect(PurchaseVerified, PlanTabKind.SECOND))
        // A successful purchase on the first tab with nothing held gives the same effect as the
        // held-purchase case. So the purchase carried by PurchaseSucceeded is the one that reaches
        // the params.
        assertEquals(failed, effect(PurchaseSucceeded(purchase)))
        assertEquals(ShowPremiumAccess(true), effect(PurchaseVerified))
        assertEquals(Dismiss, effect(PurchasePending))
        assertEquals(NoEffect, effect(PurchaseIdle))
    }
}
