/*
 * State, statuses, effects and display text of the legacy purchase screen. Status and effect are
 * open interfaces that hold an enum of plain values plus classes that carry data, so a when over
 * them needs an else branch.
 */
package legacypurchasestate

import com.cyriro.android.authentication.common.LegacyPurchaseFragmentParams
import authresult.AuthResult

data class LegacyPurchaseState(@JvmField val params: LegacyPurchaseFragmentParams, @JvmField val status: LegacyPurchaseStatus)

interface LegacyPurchaseStatus

enum class BasicStatus : LegacyPurchaseStatus { IDLE, LOADING, PROCEEDING }

/**
 * Wraps the AuthResult so it can sit in the status field beside the plain enum values.
 */
data class ResultReceived(@JvmField val result: AuthResult) : LegacyPurchaseStatus

interface LegacyPurchaseEffect

enum class BasicEffect : LegacyPurchaseEffect { NONE, CANCELLED, NAVIGATE_HOME, PROCEED }

data class ShowError(@JvmField val message: String, @JvmField val analyticsError: String) : LegacyPurchaseEffect

data class NavigateToChoosePlan(@JvmField val renewsAnnually: Boolean?) : LegacyPurchaseEffect

/**
 * subjects is a CharSequence, so it can carry styled text, unlike the plain String fields.
 */
data class LegacyPurchaseUiState(
    @JvmField val subtitle: String,
    @JvmField val examTitle: String,
    @JvmField val examDescription: String,
    @JvmField val subjects: CharSequence,
    @JvmField val description: String
)
