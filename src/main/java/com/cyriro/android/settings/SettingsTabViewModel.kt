/*
 * Turns the current SettingsTabState into a SettingsTabContent for the settings tab. It builds a
 * header from the user's name and email, and an exam card with study progress and the exam date.
 * It also builds a study plan section, chosen by how the user holds access to the selected exam,
 * plus the fixed list of settings rows and an app info line. The constructor seeds an all-empty
 * state, and reduce rebuilds the whole content from whatever state is current. Text comes from
 * resourceProvider's formatters and their resources.
 */
package com.cyriro.android.settings

import android.view.View
import billing.SubscriptionSource
import com.cyriro.android.itcybersecurity.R
import com.cyriro.android.util.AccessibleText
import userdatastore.AppPreferences
import com.cyriro.android.api.SelectedExamData
import userdatastore.UserDatastore
import examversionupdates.ExamVersionUpdateSource
import formatting.PeriodFormatter
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.NoWhenBranchMatchedException
import ui.ResourceProvider
import purchases.SubscriptionLookup
import settingsmodel.SettingsAppInfo
import settingsmodel.SettingsExamCard
import settingsmodel.SettingsItem
import settingsmodel.SettingsItems
import settingsmodel.SettingsRow
import settingsmodel.SettingsTabContent
import settingsmodel.SettingsTabState
import settingsmodel.StudyPlan
import settingsmodel.StudyPlanExpired
import settingsmodel.StudyPlanLicense
import settingsmodel.StudyPlanSubscription
import settingsmodel.StudyPlanSupport
import strings.GuidUtils
import studyplan.StudyPlanFormatter
import authresult.DeviceThemeUtil
import viewmodel.ReducingBaseViewModel as BaseViewModel

/**
 * Of the constructor dependencies, only resourceProvider is read in the code below; everything
 * else reduce needs comes from the state passed to it.
 */
class SettingsTabViewModel(
        private val resourceProvider: ResourceProvider,
        private val datastore: UserDatastore,
        private val selectedExamData: SelectedExamData,
        private val deviceThemeUtil: DeviceThemeUtil,
        private val appPreferences: AppPreferences,
        private val examVersionUpdateSource: ExamVersionUpdateSource
) : BaseViewModel<SettingsTabState>() {

    /**
     * The arguments are positional, so their order must match SettingsTabState's constructor. With
     * this seed, reduce yields empty names, a 0 of 0 progress label, no exam date and a null study
     * plan, because appBundle and examData are both null.
     */
    init {
        setState(
                SettingsTabState(
                        null,
                        null,
                        null,
                        null,
                        emptyList(),
                        false,
                        emptyList(),
                        emptyList(),
                        false,
                        null))
    }

    /**
     * Left empty: a state change triggers no extra work here, and the tab's output comes only from
     * reduce.
     */
    override fun handleState(state: SettingsTabState) {

    }

    /**
     * Reads only the state and string resources, so the same state always maps to the same
     * content. Each section is built independently and then gathered into the returned
     * SettingsTabContent.
     */
    override fun reduce(state: SettingsTabState): SettingsTabContent {
        val examCardFormatter = resourceProvider.examCardFormatter

        // The exam's display name doubles as the exam id, and is empty when no exam is selected.
        val examId = state.examData?.name ?: ""

        // Falls back to the email, then to an empty string. Because the elvis only replaces null,
        // an empty but non-null display name is kept as the name.
        val name = state.user?.displayName() ?: state.user?.email ?: ""
        // Yields 1 when the display name is null or empty and 2 otherwise. It keys off the same
        // test as subheadVisible below.
        val nameVisible = if (state.user?.displayName().isNullOrEmpty()) 1 else 2
        val subhead = state.user?.email ?: ""
        // The email is shown as a subhead only when a display name exists. Otherwise the email
        // already fills the name line at 68 and would appear twice.
        val subheadVisible = if (state.user?.displayName().isNullOrEmpty()) View.GONE else View.VISIBLE

        val resources = examCardFormatter.resources
        // With a null examData, isFree != true is true, so premium status alone decides whether
        // the card is enabled.
        val examCard = SettingsExamCard(
                enabled = state.examData?.isFree != true && state.isPremium,

                title = state.examData?.name ?: "",
                subtitle = state.appBundle?.let {
                    // Looks up the bundle exam whose compositeKey equals the selected exam's and
                    // uses its full name. The subtitle is empty when there is no bundle, no
                    // selected exam or no match.
                    it.exams.firstOrNull { process -> state.examData?.compositeKey == process.compositeKey }?.fullName
                } ?: "",

                progressLabel = state.studiedGuids.count { state.allGuids.contains(it) }.let { numerator ->
                    state.allGuids.size.let { denominator ->
                        if (state.isPremium) {
                            // Premium and free users get different label strings, each with a
                            // separate accessibility wording. All four take the same numerator and
                            // denominator.
                            AccessibleText(
                                    displayText = resources.getString(
                                            R.string.settings_exam_card_study_progress_label_premium,
                                            numerator,
                                            denominator),
                                    accessibilityText = resources.getString(
                                            R.string.settings_exam_card_study_progress_label_premium_a11y,
                                            numerator,
                                            denominator))
                        } else {
                            AccessibleText(
                                    displayText = resources.getString(
                                            R.string.settings_exam_card_study_progress_label_free,
                                            numerator,
                                            denominator),
                                    accessibilityText = resources.getString(
                                            R.string.settings_exam_card_study_progress_label_free_a11y,
                                            numerator,
                                            denominator))
                        }
                    }
                },

                examDateLabel = resources.getString(
                        R.string.settings_exam_card_exam_date,
                        state.userExamMetadata?.examDate?.dateTime?.let {
                            // When no exam date is set, an empty string is formatted into the
                            // label, and hasExamDate lets the view tell that case apart.
                            examCardFormatter.scheduledExamDateFormat.format(it)
                        } ?: ""),

                hasExamDate = state.userExamMetadata?.examDate != null,
                isShareLinkValid = state.shareLink != null
        )

        val studyPlanFormatter = resourceProvider.studyPlanFormatter

        // The study plan is null when either the bundle or the exam is missing. Otherwise the
        // branches are tried in order and the first match wins: free exam, recurring subscription,
        // support grant, license code grant, other grant, and finally the expired or no-plan
        // fallback.
        val studyPlan: StudyPlan? = state.appBundle?.let { appBundle ->
            state.examData?.let { examData ->
                val examGuid = examData.compositeKey.examGuid

                // When no subscription matches, every subscription?.… == true test below is false,
                // so control reaches the final fallback branch.
                val subscription = SubscriptionLookup.find(state.subscriptions, examData.compositeKey)

                if (examData.isFree) {
                    null
                } else if (subscription?.isRecurring() == true) {
                    with(subscription) {
                        // With a price, the plan reads as amount, "/" and a period word, such as
                        // the price per month for ordinal 0. Without a price, a plain monthly,
                        // quarterly or yearly label is used. Ordinals 0, 1 and 2 map to month,
                        // quarter and year; any other ordinal throws.
                        val plan = price?.let { amount ->
                            when (billingPeriod().ordinal) {
                                0 -> PeriodFormatter.join(
                                        amount,
                                        "/",
                                        studyPlanFormatter.resources.getString(R.string.settings_study_plan_period_month))
                                1 -> PeriodFormatter.join(
                                        amount,
                                        "/",
                                        studyPlanFormatter.resources.getString(R.string.settings_study_plan_period_quarter))
                                2 -> PeriodFormatter.join(
                                        amount,
                                        "/",
                                        studyPlanFormatter.resources.getString(R.string.settings_study_plan_period_year))
                                else -> throw NoWhenBranchMatchedException()
                            }
                        } ?: when (billingPeriod().ordinal) {
                            0 -> studyPlanFormatter.resources.getString(R.string.settings_tab_subscription_monthly)
                            1 -> studyPlanFormatter.resources.getString(R.string.settings_tab_subscription_quarterly)
                            2 -> studyPlanFormatter.resources.getString(R.string.settings_tab_subscription_yearly)
                            else -> throw NoWhenBranchMatchedException()
                        }

                        // The Triple is built with named arguments out of order. first holds
                        // (management id, source label, showInfo), second holds the plan text, and
                        // third holds (color, date text). The let then unpacks these fields into
                        // StudyPlanSubscription; its parameter is named Triple and shadows the
                        // class name inside the lambda.
                        Triple(
                                third = if (autoRenews) {
                                    // Both arms format the same expiresDate. Auto-renewing plans
                                    // show it as a renewal date in the level3 color, and the rest
                                    // show it as an expiration date in the detrimental color.
                                    R.color.level3TextColor to studyPlanFormatter.resources.getString(
                                            R.string.settings_study_plan_renewal_date,
                                            studyPlanFormatter.dateFormatter.format(expiresDate.dateTime))
                                } else {
                                    R.color.actionDetrimentalTextColor to studyPlanFormatter.resources.getString(
                                            R.string.settings_study_plan_expiration_date,
                                            studyPlanFormatter.dateFormatter.format(expiresDate.dateTime))
                                },
                                first = when (purchase.source) {
                                    // Google purchases get their own management id. Apple
                                    // purchases use the web id and are the only case with showInfo
                                    // false. Every other source uses the web id and the web label.
                                    SubscriptionSource.GOOGLE -> Triple(R.id.settings_account_details_subscription_google, R.string.settings_study_plan_source_google, true)
                                    SubscriptionSource.APPLE -> Triple(R.id.settings_account_details_subscription_web, R.string.settings_study_plan_source_apple, false)
                                    else -> Triple(R.id.settings_account_details_subscription_web, R.string.settings_study_plan_source_web, true)
                                },
                                second = plan)
                                .let { Triple ->
                                    StudyPlanSubscription(
                                            currentPlanBackground = Triple.third.first,
                                            currentPlanLabel = Triple.first.second,
                                            managementUrl = Triple.first.first,
                                            plan = Triple.second,
                                            info = Triple.third.second,
                                            showInfo = Triple.first.third)
                                }
                    }
                } else if (subscription?.grantedBySupport(examGuid) == true) {
                    // Subscription is smart-cast to non-null here, because the == true test on the
                    // previous line passed.
                    val expirationDate = studyPlanFormatter.resources.getString(
                            R.string.settings_study_plan_expiration_date,
                            studyPlanFormatter.dateFormatter.format(subscription.expiresDate.dateTime))
                    // The expiration date is only shown when it is less than five years away.
                    val showExpirationDate = ChronoUnit.YEARS.between(LocalDateTime.now(), subscription.expiresDate.dateTime) < 5L
                    // The question count falls back to 0 when the selected exam is missing from
                    // the bundle. The same lookup is repeated in the next two branches.
                    val qbCount = appBundle.exams.firstOrNull {
                        it.compositeKey == examData.compositeKey
                    }?.questionCount ?: 0
                    StudyPlanSupport(
                            currentPlanInfo = expirationDate,
                            currentPlanBullets = studyPlanFormatter.resources.getString(
                                    R.string.settings_study_plan_bullet_question_bank_other_purchase,
                                    qbCount,
                                    examData.name),
                            showExpirationDate = showExpirationDate)
                } else if (subscription?.grantedByLicenseCode(examGuid) == true) {
                    val qbCount = appBundle.exams.firstOrNull {
                        it.compositeKey == examData.compositeKey
                    }?.questionCount ?: 0
                    // For a license code grant, the title is passed as a resource id rather than a
                    // resolved string, while the info and bullets are resolved here.
                    StudyPlanLicense(
                            currentPlanLabel = R.string.settings_study_plan_title_license_code,
                            currentPlanInfo = studyPlanFormatter.resources.getString(
                                    R.string.settings_study_plan_subtitle_license_code,
                                    examData.name),
                            currentPlanBullets = studyPlanFormatter.resources.getString(
                                    R.string.settings_study_plan_bullet_question_bank_other_purchase,
                                    qbCount,
                                    examData.name))
                } else if (subscription?.grantsExam(examGuid) == true && !subscription.grantedBySupport(examGuid) && !subscription.grantedByLicenseCode(examGuid)) {
                    // This branch covers grants that come neither from support nor from a license
                    // code. They reuse the bullet text but get the legacy title and subtitle.
                    val qbCount = appBundle.exams.firstOrNull { it.compositeKey == examData.compositeKey }?.questionCount ?: 0
                    StudyPlanLicense(
                            currentPlanLabel = R.string.settings_study_plan_title_legacy,
                            currentPlanInfo = studyPlanFormatter.resources.getString(
                                    R.string.settings_study_plan_subtitle_legacy,
                                    examData.name),
                            currentPlanBullets = studyPlanFormatter.resources.getString(
                                    R.string.settings_study_plan_bullet_question_bank_other_purchase,
                                    qbCount,
                                    examData.name))
                } else {
                    // This is the fallback: no current subscription, grant or free exam applies.
                    // The section therefore shows the most recent past plan, if there was one, and
                    // what other exams the user can reach.
                    val examGuid = examData.compositeKey.examGuid

                    // Searches all subscriptions, not only the one found for this exam, and keeps
                    // recurring ones or ones granting this exam. Of those, it takes the one with
                    // the latest expiry; given two expiring a month apart, the later one wins. If
                    // none qualify, the result is null.
                    val latestExpiredSubscription = state.subscriptions
                            .filter { it.isRecurring() || it.grantsExam(examGuid) }
                            .maxByOrNull { it.expiresDate.dateTime }

                    // Left as an empty string when there was no earlier subscription.
                    val currentPlanInfo = latestExpiredSubscription?.let {
                        studyPlanFormatter.resources.getString(
                                R.string.settings_study_plan_expired_date,
                                studyPlanFormatter.dateFormatter.format(it.expiresDate.dateTime))
                    }.orEmpty()

                    // The action is offered only when some earlier subscription exists to refer
                    // to.
                    val currentPlanAction = latestExpiredSubscription != null

                    // A null source, whether from no subscription or no purchase, is treated the
                    // same as Google. The chosen value is a string resource id naming the source.
                    val currentPlanBackground = when (latestExpiredSubscription?.purchase?.source) {
                        null -> R.string.settings_study_plan_source_google
                        SubscriptionSource.GOOGLE -> R.string.settings_study_plan_source_google
                        SubscriptionSource.APPLE -> R.string.settings_study_plan_source_apple
                        SubscriptionSource.SUPPORT -> R.string.settings_study_plan_source_support
                        else -> R.string.settings_study_plan_source_web
                    }

                    // Describes free versus total questions for this exam. Both counts become 0
                    // when the exam is not in the bundle.
                    val qbWebSubscribeBullets = appBundle.exams.firstOrNull {
                        it.compositeKey == examData.compositeKey
                    }.let { examFeatures ->
                        studyPlanFormatter.resources.getString(
                                R.string.settings_study_plan_bullet_question_bank_free,
                                examFeatures?.freeQuestionCount ?: 0,
                                examFeatures?.questionCount ?: 0)
                    }

                    // Excludes every bundle entry sharing the current exam's guid, compared with
                    // sameGuid. It then keeps the first entry for each remaining guid.
                    val otherExams = appBundle.exams
                            .filter { !GuidUtils.sameGuid(it.compositeKey.examGuid, examGuid) }
                            .distinctBy { it.compositeKey.examGuid }

                    // An exam qualifies when any subscription both grants it through support and
                    // is active. The license code and legacy lists below apply the same rule to
                    // their own grant types.
                    val supportExams = otherExams.filter { process ->
                        state.subscriptions.any {
                            it.grantedBySupport(process.compositeKey.examGuid) && it.isActive()
                        }
                    }

                    val licenseCodeExams = otherExams.filter { process ->
                        state.subscriptions.any {
                            it.grantedByLicenseCode(process.compositeKey.examGuid) && it.isActive()
                        }
                    }

                    // Legacy here means granted but neither by support nor by license code,
                    // matching the legacy branch used for the selected exam.
                    val legacyExams = otherExams.filter { process ->
                        state.subscriptions.any {
                            it.grantsExam(process.compositeKey.examGuid) && !it.grantedBySupport(process.compositeKey.examGuid) && !it.grantedByLicenseCode(
                                    process.compositeKey.examGuid) && it.isActive()
                        }
                    }

                    // The three lists are merged and de-duplicated by guid. With more than one
                    // exam, they are all joined using "." and no kind-specific suffix. With
                    // exactly one, the suffix follows the first non-empty list in the order
                    // support, license code, legacy. For example, one active support exam gives
                    // its name with the support suffix. With none, the text is empty.
                    val freeBullets = (legacyExams + (licenseCodeExams + supportExams))
                            .distinctBy { it.compositeKey.examGuid }
                            .let { appBundles ->
                                if (appBundles.size > 1) {
                                    StudyPlanFormatter.join(studyPlanFormatter, appBundles, ".")
                                } else if (supportExams.isNotEmpty()) {
                                    StudyPlanFormatter.join(
                                            studyPlanFormatter,
                                            supportExams,
                                            " ${studyPlanFormatter.resources.getString(R.string.settings_study_plan_free_other_purchase_support)}")
                                } else if (licenseCodeExams.isNotEmpty()) {
                                    StudyPlanFormatter.join(
                                            studyPlanFormatter,
                                            licenseCodeExams,
                                            " ${studyPlanFormatter.resources.getString(R.string.settings_study_plan_free_other_purchase_license_code)}")
                                } else if (legacyExams.isNotEmpty()) {
                                    StudyPlanFormatter.join(
                                            studyPlanFormatter,
                                            legacyExams,
                                            " ${studyPlanFormatter.resources.getString(R.string.settings_study_plan_free_other_purchase_legacy)}")
                                } else {
                                    ""
                                }
                            }

                    // The expired-date text fills currentPlanLabel. The sales bullets are shown
                    // only when at least one other exam contributed text.
                    StudyPlanExpired(
                            currentPlanLabel = currentPlanInfo,
                            currentPlanBackground = currentPlanBackground,
                            currentPlanAction = currentPlanAction,
                            currentPlanBullets = qbWebSubscribeBullets,
                            currentPlanSalesBullets = freeBullets,
                            currentPlanShowBullets = freeBullets.isNotEmpty())
                }
            }
        }

        // The rows keep a fixed order and length. The share row is swapped for
        // SettingsItems.hidden rather than removed, so the rows after it keep their positions.
        // Only the preferences and share rows draw a divider.
        val items = listOf<SettingsRow>(
                SettingsItem(
                        renderId = R.drawable.ic_settings_tab_appicon,
                        renderLabel = R.string.settings_item_app_preferences,
                        id = R.id.settings_item_app_preferences,
                        showDivider = true),
                SettingsItem(
                        renderId = R.drawable.ic_settings_tab_reminders,
                        renderLabel = R.string.settings_item_study_reminders,
                        id = R.id.settings_item_study_reminders,
                        showDivider = false),
                SettingsItem(
                        renderId = R.drawable.ic_settings_tab_help,
                        renderLabel = R.string.settings_item_help,
                        id = R.id.settings_item_help,
                        showDivider = false),
                SettingsItem(
                        renderId = R.drawable.ic_settings_tab_emailpreferences,
                        renderLabel = R.string.settings_item_email_preferences,
                        id = R.id.settings_item_email_preferences,
                        showDivider = false),
                SettingsItem(
                        renderId = R.drawable.ic_settings_tab_accessibility,
                        renderLabel = R.string.settings_item_accessibility,
                        id = R.id.settings_item_accessibility,
                        showDivider = false),
                if (state.shareLink == null && !state.isPremium) {
                    // Sharing is offered only to users who are not premium and have no share link
                    // yet.
                    SettingsItem(
                            renderId = R.drawable.ic_settings_tab_share,
                            renderLabel = R.string.settings_item_share,
                            id = R.id.settings_item_share,
                            showDivider = true)
                } else {
                    SettingsItems.hidden
                },
                SettingsItem(
                        renderId = R.drawable.ic_settings_tab_rate,
                        renderLabel = R.string.settings_item_rate,
                        id = R.id.settings_item_rate,
                        showDivider = false)
        )

        // Formats the app name, followed by a fixed version text, together with a fixed build
        // number into the version string.
        val appInfo = SettingsAppInfo(
                appInfo = resourceProvider.resources.getString(
                        R.string.settings_tab_app_info_version,
                        resourceProvider.resources.getString(com.leanplum.fcm.R.string.app_name) + " 3.12.0",
                        324))

        // Gathers every section built above; studyPlan may be null, as set out at 120.
        return SettingsTabContent(
                examId = examId,
                name = name,
                nameVisible = nameVisible,
                subhead = subhead,
                subheadVisible = subheadVisible,
                examCard = examCard,
                studyPlan = studyPlan,
                items = items,
                appInfo = appInfo
        )
    }
}
