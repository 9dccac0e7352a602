/*
 * Opens the choose-plan sheet through the launch screen and checks the plans it lists from the app
 * store and what buying does. openSheet seeds the singleton component with one exam and two store
 * plans, and lays out the stats screen's list so its rows exist. It then clicks the upgrade row
 * and returns a reader for the dialog that opens. The reader collects every TextView in the sheet
 * again on each call, so assertions made after a click see the updated sheet.
 */
package upgrade

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.stats.StatsFragment
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.CompositeKey
import com.cyriro.android.api.common.ExamKey
import com.cyriro.android.api.common.ExamMetadata
import com.cyriro.android.launch.LaunchActivity
import components.ComponentHolder
import di.SingletonComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChoosePlanSheetUtilTest {
    private val component = (RuntimeEnvironment.getApplication() as ComponentHolder).component() as SingletonComponent

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * productId and subscriptionPeriod both hold the period, so a plan is bought by its period,
     * such as "P1Y".
     */
    private fun plan(micros: Long, price: String, period: String) =
        """{"productId":"$period","price_amount_micros":$micros,"price_currency_code":"USD","price":"$price","subscriptionPeriod":"$period"}"""

    private fun texts(view: View): List<TextView> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull(view as? TextView)

    /** The sheet's texts, opened from the stats screen's upgrade row with an exam (its id not its GUID) stored and two plans offered. */
    private fun openSheet(): () -> Map<String, TextView> {
        ExamMetadata(CompositeKey("SY0-701"), examData = ExamKey("secplus"), questionCount = 800).let {
            component.questionServer.appBundle = AppBundle(listOf(it), "Cyriro")
            component.userDatastore.selectExam(it)
        }
        // Prices are in micros: 9,990,000 is 9.99 and 59,990,000 is 59.99.
        component.appStore.addPlans(plan(9_990_000, "$9.99", "P1M"), plan(59_990_000, "$59.99", "P1Y"))
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get().also { idle() }
        val list = (activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single() as StatsFragment).binding.recyclerView
        // measure(0, 0) passes UNSPECIFIED specs, and the layout at 1080 by 1920 makes the list
        // create and bind its rows, so the upgrade text exists.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        texts(list).single { it.text.toString() == "Upgrade for full stats" }.performClick(); idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // Texts are keyed by their content, so of two views with the same text only the last is
        // kept.
        return { texts(sheet).associateBy { it.text.toString() } }
    }

    @Test
    fun sheetListsTheStorePlansAndBuyingLeavesTheUserUnpaid() {
        val sheet = openSheet()
        // Twelve monthly payments come to 119.88 and 59.99 is about half of that, hence "Save
        // 50%"; 800 comes from the exam's question count.
        assertTrue(listOf("Get all 800 questions", "1 month · $9.99", "12 months · $59.99 · Save 50%", "Premium features").all { it in sheet() })
        sheet()["12 months · $59.99 · Save 50%"]!!.performClick()
        sheet()["Upgrade to Premium"]!!.performClick()
        // Buying through the sheet completes no payment, so the datastore stays unpaid.
        assertTrue("The purchase was not completed: no payment was made." in sheet())
        assertEquals(false, component.userDatastore.isPremium)
    }

    @Test
    fun onlyThePurchaseMadeByTheTestsOwnCallShowsPremiumAccess() {
        val sheet = openSheet()
        // A purchase made directly on the store for the yearly product switches the sheet to its
        // premium state and disables the upgrade button.
        component.appStore.purchase("P1Y")
        assertTrue("Premium is active" in sheet())
        assertEquals(false, sheet()["Upgrade to Premium"]!!.isEnabled)
    }
}
