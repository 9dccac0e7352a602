/*
 * Checks SettingsTabViewModel.reduce, which turns one SettingsTabState into the tab's content:
 * name and subhead, the exam card, the study plan chosen from the subscriptions, and a list of
 * seven items. state() builds the same user, exam and bundle each time and varies only the
 * subscriptions, the premium flag and the exam's free flag. Every subscription ends two months
 * after the current time, so none has expired yet.
 */
package com.cyriro.android.settings

import android.content.Context
import android.view.View
import billing.SubscriptionSource
import com.cyriro.android.api.SelectedExamData
import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.*
import com.cyriro.android.itcybersecurity.R
import java.time.LocalDateTime
import userdatastore.*
import authresult.DeviceThemeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import purchases.*
import settingsmodel.*
import ui.ResourceProvider
import examversionupdates.ExamVersionUpdateSource

@RunWith(RobolectricTestRunner::class)
class SettingsTabViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    private val viewModel = SettingsTabViewModel(ResourceProvider(context.resources), UserDatastore(prefs), SelectedExamData(UserDatastore(prefs)),
        DeviceThemeUtil(), AppPreferences(prefs), ExamVersionUpdateSource())
    private val key = CompositeKey("exam-1", ExamVersion("sec", name = "v1"))
    private val exam = ExamMetadata(key, "Security+", fullName = "CompTIA Security+", questionCount = 500, freeQuestionCount = 50)
    private val other = ExamMetadata(CompositeKey("exam-2", ExamVersion("cysa", name = "v1")), "CySA+")
    private val later = ParseDate(LocalDateTime.now().plusMonths(2))

    /**
     * The exam card's progress compares the two serial lists. Only q1 is in both, which gives "1
     * of 2 questions studied".
     */
    private fun state(subscriptions: List<Subscription>, isPremium: Boolean = true, free: Boolean = false) = SettingsTabState(
        ParseUser("a@b.c"), ExamData("Security+", key, free), AppBundle(listOf(exam, other)), null,
        listOf("q1", "x"), isPremium, listOf("q1", "q2"), subscriptions, false, null)

    /**
     * Every subscription is yearly and auto-renewing; only the source, the exam id list and the
     * price vary.
     */
    private fun sub(source: SubscriptionSource, guid: String = "EXAM-1", price: String? = "$9.99") =
        Subscription(listOf(guid), Purchase(source), later, BillingPeriod.YEAR, price, autoRenews = true)

    @Test
    fun reducesTheTabFromTheState() {
        val content = viewModel.reduce(state(listOf(sub(SubscriptionSource.GOOGLE))))
        // no display name: the email fills the name and the subhead is hidden
        assertEquals("a@b.c", content.name)
        assertEquals(1, content.nameVisible)
        assertEquals(View.GONE, content.subheadVisible)
        assertEquals("CompTIA Security+", content.examCard.subtitle)
        assertEquals("1 of 2 questions studied", content.examCard.progressLabel.displayText)
        val plan = content.studyPlan as StudyPlanSubscription
        // The price and billing period combine into "$9.99/year". A GOOGLE-source subscription
        // points to its own management item.
        assertEquals("$9.99/year", plan.plan)
        assertEquals(R.id.settings_account_details_subscription_google, plan.managementUrl)
        // premium users get no share row, but the slot is kept
        assertEquals(7, content.items.size)
        assertEquals(SettingsItems.hidden, content.items[5])
    }

    @Test
    fun studyPlanFollowsTheGrant() {
        // With no price, an APPLE-source plan shows only the period name.
        assertEquals("Yearly", (viewModel.reduce(state(listOf(sub(SubscriptionSource.APPLE, price = null)))).studyPlan as StudyPlanSubscription).plan)
        val license = viewModel.reduce(state(listOf(sub(SubscriptionSource.LICENSE_CODE)))).studyPlan as StudyPlanLicense
        assertEquals(R.string.settings_study_plan_title_license_code, license.currentPlanLabel)
        // No subscriptions on a free exam gives no study plan at all.
        assertNull(viewModel.reduce(state(emptyList(), free = true)).studyPlan)
    }

    @Test
    fun expiredPlanListsOtherGrantedExams() {
        // The only grant is for exam-2 and the user is not premium, so the current exam's plan
        // shows as expired.
        val expired = viewModel.reduce(state(listOf(sub(SubscriptionSource.SUPPORT, guid = "exam-2")), isPremium = false))
        val plan = expired.studyPlan as StudyPlanExpired
        // The free bullets use the exam's counts, 50 of 500. The sales bullets name the other
        // granted exam and the source that granted it.
        assertEquals("50 of 500 questions free", plan.currentPlanBullets)
        assertEquals("CySA+ (granted by support)", plan.currentPlanSalesBullets)
        assertEquals(true, plan.currentPlanShowBullets)
        // Without premium, the share row fills slot 5.
        assertEquals(R.id.settings_item_share, (expired.items[5] as settingsmodel.SettingsItem).id)
    }
}
