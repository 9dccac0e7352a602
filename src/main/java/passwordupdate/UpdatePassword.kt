/*
 * State, statuses, errors, effects and view state of the password change screen. A status is
 * either a fixed stage or a FieldError naming the field at fault. The error field is separate and
 * holds none, a generic error or a message, so a status and an error can both be set.
 */
package passwordupdate

import com.cyriro.android.api.common.ParseUser

data class UpdatePasswordState(
    @JvmField val user: ParseUser,
    @JvmField val currentPassword: String,
    @JvmField val newPassword: String,
    @JvmField val status: UpdatePasswordStatus,
    @JvmField val updatePasswordError: UpdatePasswordError
)

sealed interface UpdatePasswordStatus

enum class UpdatePasswordStatusType : UpdatePasswordStatus { IDLE, IN_PROGRESS, COMPLETE }

enum class PasswordField { CURRENT_PASSWORD, NEW_PASSWORD }

/**
 * message may be null, so a field can be marked wrong with no text.
 */
data class FieldError(@JvmField val field: PasswordField, @JvmField val message: String?) : UpdatePasswordStatus

sealed interface UpdatePasswordError

enum class ErrorDismissal : UpdatePasswordError { NONE, GENERIC_ERROR }

data class ErrorMessage(@JvmField val message: String) : UpdatePasswordError

sealed interface UpdatePasswordEffect

enum class UpdatePasswordEffects : UpdatePasswordEffect { PASSWORD_UPDATED, GENERIC_ERROR, NONE }

/**
 * This ShowError is a different type from the one of the same name in legacypurchasestate; imports
 * must pick the right one.
 */
data class ShowError(@JvmField val message: String) : UpdatePasswordEffect

data class UpdatePasswordViewState(
    @JvmField val isEnabled: Boolean,
    @JvmField val isInputEnabled: Boolean,
    @JvmField val hasError: Boolean,
    @JvmField val fieldErrorMessage: String,
    @JvmField val isCurrentPasswordError: Boolean,
    @JvmField val isNewPasswordError: Boolean
)
