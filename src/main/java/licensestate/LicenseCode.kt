/*
 * State and outcomes of redeeming a licence code: the user, the typed names and code, and a
 * status. The status is either a fixed LicenseCodeResult or a LicenseCodeError with an optional
 * message.
 */
package licensestate

import com.cyriro.android.api.common.ParseUser

data class LicenseCodeState(
    @JvmField val user: ParseUser,
    @JvmField val firstName: String,
    @JvmField val lastName: String,
    @JvmField val licenseCode: String,
    @JvmField val status: LicenseCodeStatus
)

sealed interface LicenseCodeStatus

/**
 * LOADING is the only status on which LicenseFunction calls the repository.
 */
enum class LicenseCodeResult : LicenseCodeStatus { IDLE, LOADING, SUCCESS }

/**
 * message may be null, because the server's message is passed through unchanged.
 */
data class LicenseCodeError(@JvmField val message: String?) : LicenseCodeStatus

enum class LicenseCodeEffect { FINISH, NONE }

data class LicenseCodeUiState(
    @JvmField val errorMessage: String,
    @JvmField val confirmButtonEnabled: Boolean,
    @JvmField val buttonProgress: Boolean,
    @JvmField val updateError: Boolean,
    @JvmField val licenseResultsVisibility: Boolean
)
