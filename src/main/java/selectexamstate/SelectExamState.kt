/*
 * State of the exam selection screen: the exam names, the user's selection and a status, with
 * sealed types for each and for where the screen goes next. The secondary constructor reads a bit
 * mask that chooses which arguments become null. For example, a mask of 5 has bits 0 and 2 set, so
 * it nulls exams and status but keeps the selection.
 */
package selectexamstate

import authoutcome.AuthOutcome

/** exams is null until the exam names have loaded. */
data class SelectExamState(
    @JvmField val exams: List<String>?,
    @JvmField val selection: SelectExamSelection?,
    @JvmField val status: SelectExamStatus?
) {
    /** The last argument is a defaults mask: bit n set means argument n takes its default (null). */
    constructor(exams: List<String>?, selection: SelectExamSelection?, status: SelectExamStatus?, defaults: Int) : this(
        exams.takeIf { defaults and 1 == 0 },
        selection.takeIf { defaults and 2 == 0 },
        status.takeIf { defaults and 4 == 0 }
    )
}

/**
 * A selection is either a tapped exam that still awaits confirmation, or the single confirmed
 * marker.
 */
sealed interface SelectExamSelection

/** The user tapped an exam but hasn't confirmed it yet. */
data class SelectExamChosenSelection(@JvmField val exam: String) : SelectExamSelection

object SelectExamConfirmedSelection : SelectExamSelection

/**
 * Status mixes the LOADING and COMPLETED enum values with a value that carries an auth outcome.
 * The mapper treats only LOADING as loading.
 */
sealed interface SelectExamStatus

enum class SelectExamStatuses : SelectExamStatus { LOADING, COMPLETED }

data class SelectExamAuthenticatedStatus(@JvmField val outcome: AuthOutcome) : SelectExamStatus

sealed interface SelectExamNavigation

object SelectExamNoNavigation : SelectExamNavigation

object SelectExamNextNavigation : SelectExamNavigation

object SelectExamFinishedNavigation : SelectExamNavigation

data class SelectExamPairNavigation(@JvmField val first: String, @JvmField val second: String) : SelectExamNavigation

data class SelectExamPlanNavigation(@JvmField val planValue: Boolean?) : SelectExamNavigation

data class SelectExamRow(@JvmField val name: String, @JvmField val isSelected: Boolean)

data class SelectExamViewState(
    @JvmField val rows: List<SelectExamRow>,
    @JvmField val isLoading: Boolean,
    @JvmField val isContinueEnabled: Boolean
)
