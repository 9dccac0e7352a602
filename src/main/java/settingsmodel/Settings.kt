/*
 * Settings tab model. SettingsTabState holds the inputs, from the user and exam data to the
 * subscriptions and share link, and SettingsTabContent holds what the tab renders. The study plan
 * card takes one of four shapes: subscription, support, license or expired. studyPlan may also be
 * null.
 */
package settingsmodel

import com.cyriro.android.api.SelectedExamData.ExamData
import com.cyriro.android.api.common.AppBundle
import com.cyriro.android.api.common.ParseUser
import com.cyriro.android.api.common.UserExamMetadata
import com.cyriro.android.util.AccessibleText
import purchases.Subscription

data class SettingsTabState(
    val user: ParseUser?,
    val examData: ExamData?,
    val appBundle: AppBundle?,
    val userExamMetadata: UserExamMetadata?,
    val studiedGuids: List<String>,
    val isPremium: Boolean,
    val allGuids: List<String>,
    val subscriptions: List<Subscription>,
    val hasExamDate: Boolean,
    val shareLink: String?
)

/**
 * hasExamDate appears both here and in SettingsTabState, so the card carries it on to the view.
 */
data class SettingsExamCard(
    val enabled: Boolean,
    val title: String,
    val subtitle: String,
    val progressLabel: AccessibleText,
    val examDateLabel: String,
    val hasExamDate: Boolean,
    val isShareLinkValid: Boolean
)

/**
 * The four plan variants have different fields: some give their label as an Int, while
 * StudyPlanExpired gives it as a String.
 */
sealed interface StudyPlan

data class StudyPlanSubscription(
    val currentPlanBackground: Int,
    val currentPlanLabel: Int,
    val managementUrl: Int,
    val plan: String,
    val info: String,
    val showInfo: Boolean
) : StudyPlan

data class StudyPlanSupport(val currentPlanInfo: String, val currentPlanBullets: String, val showExpirationDate: Boolean) : StudyPlan

data class StudyPlanLicense(val currentPlanLabel: Int, val currentPlanInfo: String, val currentPlanBullets: String) : StudyPlan

data class StudyPlanExpired(
    val currentPlanLabel: String,
    val currentPlanBackground: Int,
    val currentPlanAction: Boolean,
    val currentPlanBullets: String,
    val currentPlanSalesBullets: String,
    val currentPlanShowBullets: Boolean
) : StudyPlan

sealed interface SettingsRow

data class SettingsItem(val renderId: Int, val renderLabel: Int, val id: Int, val showDivider: Boolean) : SettingsRow

/**
 * Hidden rows share one singleton, which SettingsItems.hidden exposes typed as SettingsRow.
 */
object HiddenSettingsItem : SettingsRow

object SettingsItems {
    val hidden: SettingsRow = HiddenSettingsItem
}

data class SettingsAppInfo(val appInfo: String)

data class SettingsTabContent(
    val examId: String,
    val name: String,
    val nameVisible: Int,
    val subhead: String,
    val subheadVisible: Int,
    val examCard: SettingsExamCard,
    val studyPlan: StudyPlan?,
    val items: List<SettingsRow>,
    val appInfo: SettingsAppInfo
)
