/*
 * Builds the choose-plan sheet by hand. It creates a ChoosePlanViewModel from the app's singleton
 * component, seeds it with the app store's plans, and redraws a plain vertical list of text views
 * for every state the model emits. Plan rows change the selected plan, and the button asks the app
 * store to buy it. Dismissing the sheet disposes both subscriptions, so nothing updates the
 * detached views afterwards.
 */
package upgrade

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import com.cyriro.android.chooseplan.common.ChoosePlanParams
import com.cyriro.android.chooseplan.newscreen.ChoosePlanViewModel
import com.cyriro.android.itcybersecurity.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import components.ComponentHolder
import di.SingletonComponent
import chooseplanstrings.ChoosePlanStrings
import chooseplaneffect.*
import chooseplanstate.*

/** Opens the choose-plan sheet over the screen whose context [context] gives. */
class ChoosePlanSheetUtil(private val context: () -> Context) {
    fun show(params: ChoosePlanParams) {
        val context = context()
        // Throws ClassCastException unless the application implements ComponentHolder and its
        // component is a SingletonComponent.
        val component = (context.applicationContext as ComponentHolder).component() as SingletonComponent
        val store = component.appStore
        // Created directly rather than through a ViewModelProvider, so it is not kept across
        // configuration changes; the params reach it under the "Params" key.
        val vm = ChoosePlanViewModel(SavedStateHandle(mapOf("Params" to params)), ChoosePlanStrings(context.resources),
            component.userDatastore, component.analytics, component.leanplumVars, component.appPreferences)
        // The plans are copied into the state before the states subscription below is made.
        vm.setState(vm.currentState().copy(subscriptionPlans = store.subscriptionPlans()))
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        fun text(shown: CharSequence, spoken: CharSequence = shown) =
            TextView(context).apply { text = shown; contentDescription = spoken }.also(content::addView)
        val states = vm.states.subscribe { state ->
            val view = vm.buildViewState(state)
            // Each state redraws the whole list, so rows never pile up across emissions.
            content.removeAllViews()
            text(if (view.shouldShowUpsell) view.featureCalloutText else view.tryFreeTitle)
            // Joins the parts present with " · ", e.g. "Monthly" and "$9.99" with no savings give
            // "Monthly · $9.99"; a tap copies the current state, not this emission, with that plan
            // selected.
            fun plan(title: String, price: String, savings: String?, color: Int, spoken: String, plan: PlanSelection) =
                text(listOfNotNull(title, price, savings).joinToString(" · "), spoken).apply {
                    setBackgroundResource(color)
                    setOnClickListener { vm.setState(vm.currentState().copy(selectedPlan = plan)) }
                }
            // Savings appear only when the card asks for them; a priced card adds its billing
            // cycle in brackets.
            for (item in view.subscriptionPlans) when (item) {
                is PlanSectionHeader -> text("${item.title}\n${item.description}")
                is PlanCard -> plan(item.title, item.price, item.savings.takeIf { item.shouldShowSavings }, item.backgroundColor, item.accessibilityText, item.plan)
                is PlanCardWithPrice -> plan(item.title, "${item.price} (${item.billingCycle})", item.savings.takeIf { item.shouldShowSavings },
                    item.backgroundColor, item.accessibilityText, item.plan)
            }
            // A feature row starts with a check or a cross; a question count row shows its two
            // columns after the label.
            for (row in view.tableRows) when (row) {
                is PremiumFeatureRow -> text(row.text.displayText, row.text.accessibilityText)
                is HighlightedFeatureRow -> text(row.text.displayText, row.text.accessibilityText)
                is SectionHeaderRow -> text(row.text.displayText, row.text.accessibilityText)
                is QuestionCountRow -> text("${row.text.displayText}: ${row.leftText} / ${row.rightText}", row.text.accessibilityText)
                is FeatureRow -> text((if (row.isChecked) "✓ " else "✗ ") + row.text.displayText, row.text.accessibilityText)
            }
            // Only a purchase error or premium access adds a line; any other effect draws nothing.
            when (val effect = vm.buildEffect(state)) {
                is ShowPurchaseError -> text(effect.error)
                is ShowPremiumAccess -> text(context.getString(R.string.choose_plan_premium_active))
                else -> Unit
            }
            // Added last, so it sits below every row.
            content.addView(Button(context).apply {
                setText(R.string.upgrade_plans)
                isEnabled = view.isPurchaseButtonEnabled
                setOnClickListener { vm.setState(state.copy(purchaseState = PurchaseFailed(store.requestPurchase(state.selectedPlan!!.plan)))) }
            })
        }
        // Premium follows the app store's answer: only a purchase it has completed shows premium access.
        val access = store.subscriptionChanges.filter { it }.subscribe { vm.setState(vm.currentState().copy(purchaseState = PurchaseVerified)) }
        BottomSheetDialog(context).apply {
            setContentView(ScrollView(context).apply { addView(content) })
            // Both subscriptions hold the view model and the views, so they end when the sheet is
            // dismissed.
            setOnDismissListener { states.dispose(); access.dispose() }
        }.show()
    }
}
