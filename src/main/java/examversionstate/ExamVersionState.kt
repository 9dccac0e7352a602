/*
 * Models the exam version picker: a state of the exam's name and guid, its versions, the
 * selection, an optional status and error, and a saving flag, plus navigation targets, rows and
 * the view state. The secondary constructor turns each argument whose mask bit is set into its
 * default: bits 4, 8, 16 and 32 null the versions, selection, status and error, and bit 64 clears
 * isSaving. For example, mask 12 gives null versions and selection and keeps the rest; the name
 * and guid are always kept.
 */
package examversionstate

import authoutcome.AuthOutcome

/** versions is null until the exam's versions have loaded. */
data class ExamVersionState(
    @JvmField val examName: String,
    @JvmField val examGuid: String,
    @JvmField val versions: List<String>?,
    @JvmField val selectedVersion: String?,
    @JvmField val status: ExamVersionStatus?,
    @JvmField val error: String?,
    @JvmField val isSaving: Boolean
) {
    /** The last argument is a defaults mask: bit n set means argument n takes its default. */
    constructor(
        examName: String, examGuid: String, versions: List<String>?, selectedVersion: String?,
        status: ExamVersionStatus?, error: String?, isSaving: Boolean, defaults: Int
    ) : this(
        examName, examGuid,
        versions.takeIf { defaults and 4 == 0 },
        selectedVersion.takeIf { defaults and 8 == 0 },
        status.takeIf { defaults and 16 == 0 },
        error.takeIf { defaults and 32 == 0 },
        defaults and 64 == 0 && isSaving
    )
}

sealed interface ExamVersionStatus

enum class ExamVersionStatuses : ExamVersionStatus { SELECTED, DISMISSED }

data class ExamVersionAuthenticatedStatus(@JvmField val outcome: AuthOutcome) : ExamVersionStatus

sealed interface ExamVersionNavigation

enum class ExamVersionNavigations : ExamVersionNavigation { NONE, CONTINUE, DISMISS, FINISHED }

data class ExamVersionPlanNavigation(@JvmField val planValue: Boolean?) : ExamVersionNavigation

data class ExamVersionRow(@JvmField val version: String, @JvmField val isSelected: Boolean)

data class ExamVersionViewState(
    @JvmField val title: String,
    @JvmField val rows: List<ExamVersionRow>,
    @JvmField val isLoading: Boolean,
    @JvmField val isContinueEnabled: Boolean,
    @JvmField val error: String?
)
