/*
 * Builds the Choose Plan screen's display data and one-off effects from a single ChoosePlanState.
 * The constructor takes the screen params from the saved state and the app bundle and exam
 * metadata from the datastore, then seeds a state with no plans, no selection, the first tab and
 * an idle purchase. buildViewState turns any state into the feature comparison table, the plan
 * cards with price and savings text, and button and title values. buildEffect picks exactly one
 * effect from the current purchase, the tab and the purchase state. All visible text comes from
 * strings.resources or from the strings helper.
 */
package com.cyriro.android.chooseplan.newscreen

import androidx.lifecycle.SavedStateHandle
import com.cyriro.android.api.ParcelablePurchase
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.chooseplan.verificationfailed.VerificationFailedParams
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.util.AccessibleText
import analyticsservice.Analytics
import analyticsservice.LeanplumVars
import java.text.NumberFormat
import java.util.Currency
import userdatastore.AppPreferences
import userdatastore.UserDatastore
import subscriptionplans.PeriodUnit
import subscriptionplans.billingPeriod
import subscriptionplans.periodCount
import subscriptionplans.periodUnit
import subscriptionplans.priceMicros
import subscriptionplans.priceOf
import chooseplanstrings.ChoosePlanStrings
import effectviewmodel.BuildEffectBaseViewModel as BaseViewModel
import units.BillingPeriod
import chooseplaneffect.ChoosePlanEffect
import chooseplaneffect.Dismiss
import chooseplaneffect.FeatureRow
import chooseplaneffect.HighlightedFeatureRow
import chooseplaneffect.NoEffect
import chooseplaneffect.PremiumFeatureRow
import chooseplaneffect.PurchaseFailed
import chooseplaneffect.PurchaseIdle
import chooseplaneffect.PurchasePending
import chooseplaneffect.PurchaseSucceeded
import chooseplaneffect.PurchaseVerified
import chooseplaneffect.QuestionCountRow
import chooseplaneffect.SectionHeaderRow
import chooseplaneffect.ShowPlanChooser
import chooseplaneffect.ShowPlanOptions
import chooseplaneffect.ShowPremiumAccess
import chooseplaneffect.ShowPurchaseError
import chooseplaneffect.ShowVerificationFailed
import chooseplaneffect.TableRow
import chooseplanstate.ChoosePlanState
import chooseplanstate.ChoosePlanViewState
import chooseplanstate.PlanCard
import chooseplanstate.PlanCardWithPrice
import chooseplanstate.PlanSectionHeader
import chooseplanstate.PlanSelection
import chooseplanstate.PlanTabKind
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Screen view model whose state type is ChoosePlanState, view state ChoosePlanViewState and effect
 * ChoosePlanEffect. In the shown code, datastore and leanplumVars are read only while the initial
 * state is built; later changes to them do not reach an existing state.
 */
class ChoosePlanViewModel(
    savedStateHandle: SavedStateHandle,
    private val strings: ChoosePlanStrings,
    private val datastore: UserDatastore,
    private val analytics: Analytics,
    private val leanplumVars: LeanplumVars,
    private val appPreferences: AppPreferences
) : BaseViewModel<ChoosePlanState, ChoosePlanViewState, ChoosePlanEffect>() {

    /**
     * Builds the initial state in a fixed order: params, then app bundle, then exam metadata, then
     * the price display flag. The first missing value aborts construction, so any state that
     * exists holds non-null params, bundle and metadata.
     */
    init {
        // The "Params" entry must hold a ChoosePlanParams. If it is missing, construction fails
        // with IllegalArgumentException before the datastore is touched.
        val params = savedStateHandle.get<ChoosePlanParams>("Params")
            ?: throw IllegalArgumentException("ChoosePlanParams is required to show the Choose Plan Screen")
        // A missing app bundle or exam metadata is reported as IllegalStateException rather than
        // as a bad argument. Both are required because both table layouts and the title texts read
        // them on every build.
        val appBundle = datastore.appBundle ?: throw IllegalStateException("AppBundle is required to show the Choose Plan Screen")
        val examMetadata = datastore.examMetadata() ?: throw IllegalStateException("ExamMetadata is required to show the Choose Plan Screen")
        // Only a Boolean stored at "ShowPriceByMonth" counts. A missing key or a value of any
        // other type gives false, which keeps the full-period price text on the plan cards.
        val showPriceByMonth = leanplumVars.vars.objectForKeyPath("ShowPriceByMonth") as? Boolean ?: false

        // With subscriptionPlans and selectedPlan null, the first view state has no plan cards and
        // a disabled purchase button. Tab FIRST with PurchaseIdle and no currentPurchase makes the
        // first effect NoEffect.
        setState(
            ChoosePlanState(
                params = params,
                appBundle = appBundle,
                examMetadata = examMetadata,
                showPriceByMonth = showPriceByMonth,
                subscriptionPlans = null,
                selectedPlan = null,
                tab = PlanTabKind.FIRST,
                purchaseState = PurchaseIdle,
                currentPurchase = null,
                isPlanTabBelowExist = false
            )
        )
    }

    /**
     * Derives everything the screen shows from the given state alone: the feature table, the
     * flattened plan list, purchase button enablement and two title strings. It holds no state of
     * its own, so rebuilding from an unchanged state repeats the same work and reads the same
     * resources.
     */
    override fun buildViewState(state: ChoosePlanState): ChoosePlanViewState {
        // Two layouts are chosen by params.showPremium. The premium layout lists only premium
        // features, as highlighted rows. The other layout compares the free tier with premium
        // using checked and unchecked FeatureRows plus a free-versus-total question count.
        val tableRows: List<TableRow> = if (state.params.showPremium) {

            val appName = state.appBundle.appName
            // Exams are counted once per examId. For example, a bundle with three exams where two
            // share an examId gives 2.
            val uniqueExamCount = state.appBundle.exams.distinctBy { it.examData.examId }.size
            // Only mock exams flagged active are counted. A null mockExams list gives 0, which
            // drops the mock exam row and selects the plain quiz-modes accessibility text.
            val realExamCount = state.examMetadata.mockExams?.count { it.isActive } ?: 0

            // Premium row order: premium features header, five highlighted app features, the
            // highlighted quiz-modes header, an optional mock exam row, then six quiz modes.
            mutableListOf<TableRow>().apply {
                addAll(
                    listOf(
                        PremiumFeatureRow(
                            AccessibleText(
                                displayText = strings.resources.getString(R.string.choose_plan_table_premium_features),
                                accessibilityText = strings.resources.getString(R.string.choose_plan_table_premium_features_a11y)
                            ),
                            shouldHighlight = false
                        ),

                        HighlightedFeatureRow(
                            text = strings.resources.getString(
                                R.string.choose_plan_table_app_feature_questions_explanations,
                                state.examMetadata.questionCount.toString()
                            ).let { AccessibleText(displayText = it, accessibilityText = it) },
                            drawableRes = R.drawable.onboarding_ic_checkmark_highlighted
                        ),
                        HighlightedFeatureRow(
                            text = strings.resources.getString(R.string.choose_plan_table_app_feature_performance_by_subject)
                                .let { AccessibleText(displayText = it, accessibilityText = it) },
                            drawableRes = R.drawable.onboarding_ic_checkmark_highlighted
                        ),
                        HighlightedFeatureRow(
                            text = strings.resources.getString(R.string.choose_plan_table_app_feature_mobile)
                                .let { AccessibleText(displayText = it, accessibilityText = it) },
                            drawableRes = R.drawable.onboarding_ic_checkmark_highlighted
                        ),
                        HighlightedFeatureRow(
                            text = strings.resources.getString(
                                R.string.choose_plan_table_app_feature_exam_count,
                                uniqueExamCount,
                                appName
                            ).let { AccessibleText(displayText = it, accessibilityText = it) },
                            drawableRes = R.drawable.onboarding_ic_checkmark_highlighted
                        ),
                        HighlightedFeatureRow(
                            text = AccessibleText(
                                displayText = strings.resources.getString(R.string.choose_plan_table_app_feature_pass_guarantee),
                                accessibilityText = strings.resources.getString(R.string.choose_plan_table_app_feature_pass_guarantee_a11y)
                            ),
                            drawableRes = R.drawable.onboarding_ic_checkmark_highlighted
                        ),
                        PremiumFeatureRow(
                            text = AccessibleText(
                                displayText = strings.resources.getString(R.string.choose_plan_table_premium_quiz_modes),
                                accessibilityText = if (realExamCount > 0) {
                                    // The spoken header text mentions mock exams under the same
                                    // realExamCount > 0 test that adds the mock exam row below.
                                    // Header and rows therefore always agree.
                                    strings.resources.getString(R.string.choose_plan_table_premium_quiz_modes_a11y_mock_exam)
                                } else {
                                    strings.resources.getString(R.string.choose_plan_table_premium_quiz_modes_a11y)
                                }
                            ),
                            shouldHighlight = true
                        )
                    )
                )
                // Places the mock exam row directly after the quiz-modes header, before question
                // of the day. The plural lookup takes realExamCount both as the quantity and as
                // the format argument: 1 selects the singular form and 3 the plural form.
                if (realExamCount > 0) {
                    add(
                        HighlightedFeatureRow(
                            text = strings.resources.getQuantityString(
                                R.plurals.choose_plan_table_quiz_mode_mock_exam,
                                realExamCount,
                                realExamCount
                            ).let { AccessibleText(displayText = it, accessibilityText = it) },
                            drawableRes = R.drawable.onboarding_ic_mock_exam_highlighted
                        )
                    )
                }
                // These six quiz mode rows are added in every premium table, after the optional
                // mock exam row.
                addAll(
                    listOf(
                        HighlightedFeatureRow(
                            text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_qotd)
                                .let { AccessibleText(displayText = it, accessibilityText = it) },
                            drawableRes = R.drawable.onboarding_ic_qotd_highlighted
                        ),
                        HighlightedFeatureRow(
                            text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_quick10)
                                .let { AccessibleText(displayText = it, accessibilityText = it) },
                            drawableRes = R.drawable.onboarding_ic_quick_10_highlighted
                        ),
                        HighlightedFeatureRow(
                            text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_timed)
                                .let { AccessibleText(displayText = it, accessibilityText = it) },
                            drawableRes = R.drawable.onboarding_ic_timed_highlighted
                        ),
                        HighlightedFeatureRow(
                            text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_missed_questions)
                                .let { AccessibleText(displayText = it, accessibilityText = it) },
                            drawableRes = R.drawable.onboarding_ic_missed_questions_highlighted
                        ),
                        HighlightedFeatureRow(
                            text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_weakest_subject)
                                .let { AccessibleText(displayText = it, accessibilityText = it) },
                            drawableRes = R.drawable.onboarding_ic_weakest_subject_highlighted
                        ),
                        HighlightedFeatureRow(
                            text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_byo)
                                .let { AccessibleText(displayText = it, accessibilityText = it) },
                            drawableRes = R.drawable.onboarding_ic_byo_highlighted
                        )
                    )
                )
            }

        } else {
            // Free-versus-premium layout, which uses freeQuestionCount and the hasMockExam flag
            // instead of the active mock exam count used above.
            val appName = state.appBundle.appName
            val uniqueExamCount = state.appBundle.exams.distinctBy { it.examData.examId }.size
            val freeQuestionCount = state.examMetadata.freeQuestionCount
            // Order: app features header without top padding, question count, three included
            // features, the pass guarantee marked not included, the quiz modes header with top
            // padding, three included modes, then three modes not included.
            val rows = listOf<TableRow>(
                SectionHeaderRow(
                    text = AccessibleText(
                        displayText = strings.resources.getString(R.string.choose_plan_table_app_feature_header),
                        accessibilityText = strings.resources.getString(R.string.choose_plan_table_app_feature_header_a11y)
                    ),
                    hasTopPadding = false
                ),
                QuestionCountRow(
                    text = strings.resources.getString(R.string.choose_plan_table_app_feature_questions_explanations_new).let {
                        // The row displays the plain label, with the free and total counts carried
                        // separately as left and right text. The spoken text adds both numbers
                        // after a comma so screen readers hear the comparison.
                        AccessibleText(
                            displayText = it,
                            accessibilityText = "$it, " + strings.resources.getString(
                                R.string.choose_plan_table_a11y_number_comparison,
                                freeQuestionCount,
                                state.examMetadata.questionCount
                            )
                        )
                    },
                    leftText = freeQuestionCount.toString(),
                    rightText = state.examMetadata.questionCount.toString()
                ),
                FeatureRow(
                    text = strings.resources.getString(R.string.choose_plan_table_app_feature_subject_scores)
                        .let { AccessibleText(displayText = it, accessibilityText = "$it, ${strings.included}") },
                    isChecked = true
                ),
                FeatureRow(
                    text = strings.resources.getString(R.string.choose_plan_table_app_feature_mobile)
                        .let { AccessibleText(displayText = it, accessibilityText = "$it, ${strings.included}") },
                    isChecked = true
                ),
                FeatureRow(
                    text = strings.resources.getString(
                        R.string.choose_plan_table_app_feature_exam_count,
                        uniqueExamCount,
                        appName
                    ).let { AccessibleText(displayText = it, accessibilityText = "$it, ${strings.included}") },
                    isChecked = true
                ),
                FeatureRow(
                    text = AccessibleText(
                        displayText = strings.resources.getString(R.string.choose_plan_table_app_feature_pass_guarantee),
                        accessibilityText = strings.resources.getString(R.string.choose_plan_table_app_feature_pass_guarantee_a11y) +
                            ", " + strings.notIncluded
                    ),
                    isChecked = false
                ),
                SectionHeaderRow(
                    text = AccessibleText(
                        displayText = strings.resources.getString(R.string.choose_plan_table_quiz_mode_header),
                        accessibilityText = if (state.examMetadata.hasMockExam) {
                            // The spoken quiz modes header mentions mock exams when hasMockExam is
                            // true. This matches the condition that appends the mock exam row at
                            // the end of the list.
                            strings.resources.getString(R.string.choose_plan_table_quiz_mode_header_a11y_mock_exam)
                        } else {
                            strings.resources.getString(R.string.choose_plan_table_quiz_mode_header_a11y)
                        }
                    ),
                    hasTopPadding = true
                ),
                FeatureRow(
                    text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_qotd)
                        .let { AccessibleText(displayText = it, accessibilityText = "$it, ${strings.included}") },
                    isChecked = true
                ),
                FeatureRow(
                    text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_quick10)
                        .let { AccessibleText(displayText = it, accessibilityText = "$it, ${strings.included}") },
                    isChecked = true
                ),
                FeatureRow(
                    text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_timed)
                        .let { AccessibleText(displayText = it, accessibilityText = "$it, ${strings.included}") },
                    isChecked = true
                ),
                FeatureRow(
                    text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_missed_questions)
                        .let { AccessibleText(displayText = it, accessibilityText = "$it, ${strings.notIncluded}") },
                    isChecked = false
                ),
                FeatureRow(
                    text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_weakest_subject)
                        .let { AccessibleText(displayText = it, accessibilityText = "$it, ${strings.notIncluded}") },
                    isChecked = false
                ),
                FeatureRow(
                    text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_byo)
                        .let { AccessibleText(displayText = it, accessibilityText = "$it, ${strings.notIncluded}") },
                    isChecked = false
                )
            )
            // Adding to a list returns a new list, so the unchecked mock exam row lands last,
            // after build-your-own. In the premium layout the mock exam row instead follows the
            // quiz-modes header.
            if (state.examMetadata.hasMockExam) {
                rows + FeatureRow(
                    text = strings.resources.getString(R.string.choose_plan_table_quiz_mode_mock_exam)
                        .let { AccessibleText(displayText = it, accessibilityText = "$it, ${strings.notIncluded}") },
                    isChecked = false
                )
            } else {
                rows
            }
        }
        // Read once so that both the background color and the selected flag of each card compare
        // against the same value.
        val selectedSubscriptionPlan = state.selectedPlan
        val subscriptionPlans =
            state.subscriptionPlans?.let { plans ->
                val minPriceMicros = plans.minByOrNull { it.priceMicros() }?.priceMicros() ?: 0L
                // Flattened into one list: the section header first, then one card per plan in the
                // order of state.subscriptionPlans. An empty plan list still yields the header,
                // while a null plan list yields nothing.
                listOf(
                    listOf(
                        PlanSectionHeader(
                            title = strings.resources.getString(R.string.choose_plan_premium_section_header),
                            description = strings.resources.getString(R.string.choose_plan_premium_section_desc)
                        )
                    ),
                    plans.map { plan ->
                        val selection = PlanSelection(plan)
                        // This when has no else branch, so it must cover every BillingPeriod
                        // value. Adding a value requires a branch here and in the accessibility
                        // lookup below.
                        val title = when (plan.billingPeriod()) {
                            BillingPeriod.MONTHLY -> strings.resources.getString(R.string.choose_plan_premium_section_1_month)
                            BillingPeriod.QUARTERLY -> strings.resources.getString(R.string.choose_plan_premium_section_3_months)
                            BillingPeriod.YEARLY -> strings.resources.getString(R.string.choose_plan_premium_section_12_months)
                        }
                        // Converts the plan period to months for the savings formula. For example,
                        // a 1-year plan is 12 months; with that plan at 60,000,000 micros and a
                        // cheapest plan of 10,000,000, the result is (1 - 5,000,000 / 10,000,000)
                        // × 100, giving 50%.
                        val billingCycle = when (plan.periodUnit()) {
                            PeriodUnit.MONTH -> plan.periodCount()
                            PeriodUnit.YEAR -> 12 * plan.periodCount()
                        }
                        // Saving relative to the cheapest plan's price, per month of this plan
                        val savings =
                            strings.resources.getString(
                                R.string.choose_plan_premium_section_save,
                                "${((1f - (plan.priceMicros().toFloat() / billingCycle.toFloat()) / minPriceMicros.toFloat()) * 100f).roundToInt()}%"
                            )
                        // Every plan that is not monthly is flagged as the best deal. The savings
                        // text is still computed for monthly plans, but it is hidden through
                        // shouldShowSavings and left out of the spoken text.
                        val bestDeal = plan.billingPeriod() != BillingPeriod.MONTHLY
                        // The selected card uses the action color and all other cards use the
                        // discount background, so at most one card is highlighted when
                        // PlanSelection equality picks a single match.
                        val backgroundColor =
                            if (selection == selectedSubscriptionPlan) {
                                R.color.actionColor
                            } else {
                                R.color.planDiscountBg
                            }
                        // With showPriceByMonth on, the full price is spread over the plan's
                        // months; otherwise the store's price text is shown as is. A plan without
                        // a price gives an empty string in both cases.
                        val price = if (state.showPriceByMonth) {
                            plan.priceOf()?.let {
                                // Same month count as billingCycle above: MONTH periods count as
                                // is, and YEAR periods count as twelve months each.
                                val numberOfMonths = when (plan.periodUnit()) {
                                    PeriodUnit.MONTH -> plan.periodCount()
                                    PeriodUnit.YEAR -> 12 * plan.periodCount()
                                }
                                // Monthly price, rounded up to whole cents
                                val ceiledMonthPrice = ceil((it.micros.toFloat() / numberOfMonths.toFloat()) / 1E6 * 100) / 100

                                // The formatter follows the default locale for separators and
                                // symbol position, while the symbol comes from the price's
                                // currency code. For example, 59,990,000 micros over 12 months is
                                // 4.9991…, which becomes 499.91… cents, is rounded up to 500, and
                                // is formatted as 5.00.
                                val formatter: NumberFormat = NumberFormat.getCurrencyInstance()
                                formatter.currency = Currency.getInstance(it.currencyCode)
                                formatter.format(ceiledMonthPrice)
                            }.orEmpty()
                        } else {
                            // Uses the store-formatted text for the whole billing period.
                            plan.priceOf()?.text.orEmpty()
                        }

                        // Same comparison as the background color, kept as a flag for the card's
                        // selected state.
                        val isSelected = selectedSubscriptionPlan == selection
                        // The spoken savings prefix is added only for best-deal plans, ending with
                        // a comma so it joins the billing cycle text.
                        val savingsA11y = if (bestDeal) "$savings, " else ""
                        // Spoken cycle length taken from the strings helper, using the same
                        // exhaustive BillingPeriod mapping as the title.
                        val cycleA11y = when (selection.plan.billingPeriod()) {
                            BillingPeriod.MONTHLY -> strings.cycleOneMonth
                            BillingPeriod.QUARTERLY -> strings.cycleThreeMonths
                            BillingPeriod.YEARLY -> strings.cycleTwelveMonths
                        }
                        // Always uses the full-period price text, even when the card displays the
                        // rounded monthly price. For that reason PlanCardWithPrice shows this
                        // string as its billing cycle line.
                        val billingCycleA11y =
                            strings.resources.getString(
                                R.string.choose_plan_premium_section_billing_cycle,
                                selection.plan.priceOf()?.text.orEmpty(),
                                cycleA11y
                            )
                        // For example, a yearly plan reads as its title, then the savings text,
                        // then the billing cycle sentence, each separated by a comma.
                        val accessibilityText = "$title, $savingsA11y$billingCycleA11y"

                        // The card type follows the same flag as the price text, so a monthly
                        // price always appears together with the billing cycle line.
                        if (state.showPriceByMonth) {
                            PlanCardWithPrice(
                                title = title,
                                billingCycle = billingCycleA11y,
                                savings = savings,
                                shouldShowSavings = bestDeal,
                                backgroundColor = backgroundColor,
                                price = price,
                                accessibilityText = accessibilityText,
                                selected = isSelected,
                                plan = selection
                            )
                        } else {
                            PlanCard(
                                title = title,
                                savings = savings,
                                shouldShowSavings = bestDeal,
                                backgroundColor = backgroundColor,
                                price = price,
                                accessibilityText = accessibilityText,
                                selected = isSelected,
                                plan = selection
                            )
                        }
                    }
                ).flatten()
            }.orEmpty()
        // Requires a selected plan and no active premium. A premium user therefore cannot start a
        // purchase even after choosing a plan.
        val isPurchaseButtonEnabled = state.selectedPlan != null && !ChoosePlanStrings.isPremiumActive(state)
        // The upsell shows under the same showPremium flag that selects the premium table layout.
        val shouldShowUpsell = state.params.showPremium
        val isPremiumActive = ChoosePlanStrings.isPremiumActive(state)
        // Matches a bundle exam whose examData equals the selection key of the screen's exam. When
        // no exam matches, the title is formatted with 0 free questions.
        val tryFreeTitle = strings.resources.getString(
            R.string.choose_plan_try_free,
            state.appBundle.exams.find { it.examData == state.params.examData.selectionKey }?.freeQuestionCount ?: 0
        )
        // Uses the same exam lookup as the try-free title, but with the total question count; no
        // match gives 0.
        val featureCalloutText =
            strings.resources.getString(
                R.string.choose_plan_feature_callout_questions,
                state.appBundle.exams.find { it.examData == state.params.examData.selectionKey }?.questionCount ?: 0
            )
        // Passes isPlanTabBelowExist through unchanged from state; everything else here is
        // computed above.
        return ChoosePlanViewState(
            isPlanTabBelowExist = state.isPlanTabBelowExist,
            tableRows = tableRows,
            subscriptionPlans = subscriptionPlans,
            isPurchaseButtonEnabled = isPurchaseButtonEnabled,
            shouldShowUpsell = shouldShowUpsell,
            isPremiumActive = isPremiumActive,
            tryFreeTitle = tryFreeTitle,
            featureCalloutText = featureCalloutText
        )
    }

    /**
     * Precedence: a non-null currentPurchase wins over everything else, then tabs THIRD and
     * SECOND, and only on the remaining tabs does the purchase state decide. Each call returns
     * exactly one effect, with NoEffect meaning nothing to do.
     */
    override fun buildEffect(state: ChoosePlanState): ChoosePlanEffect =
        if (state.currentPurchase != null) {
            // Packs the held purchase's original JSON and signature into parcelable verification
            // params, together with the screen's exam data and showPremium flag.
            ShowVerificationFailed(
                VerificationFailedParams(
                    examData = state.params.examData,
                    showPremium = state.params.showPremium,
                    purchase = ParcelablePurchase(
                        data = state.currentPurchase.originalJson,
                        signature = state.currentPurchase.signature
                    )
                )
            )
        } else {
            // Tabs THIRD and SECOND map straight to their screens and ignore the purchase state;
            // any other tab, including the initial FIRST, falls through to the purchase state.
            when (state.tab) {
                PlanTabKind.THIRD -> ShowPlanChooser
                PlanTabKind.SECOND -> ShowPlanOptions
                else -> {
                    // Binding purchaseState to a local val lets the is-checks smart-cast it,
                    // giving access to purchase and error.
                    when (val purchaseState = state.purchaseState) {
                        is PurchaseSucceeded -> {
                            // A succeeded purchase produces the same verification-failed effect as
                            // a held currentPurchase, built from the purchase's original JSON and
                            // signature.
                            ShowVerificationFailed(
                                VerificationFailedParams(
                                    examData = state.params.examData,
                                    showPremium = state.params.showPremium,
                                    purchase = ParcelablePurchase(
                                        data = purchaseState.purchase.originalJson,
                                        signature = purchaseState.purchase.signature
                                    )
                                )
                            )
                        }

                        is PurchaseFailed -> ShowPurchaseError(purchaseState.error)

                        // A verified purchase leads to premium access, passing the showPremium
                        // flag through.
                        PurchaseVerified -> ShowPremiumAccess(state.params.showPremium)

                        // A pending purchase dismisses the screen; PurchaseIdle and any other
                        // state fall to NoEffect.
                        PurchasePending -> Dismiss

                        else -> NoEffect
                    }
                }
            }
        }
}
