/*
 * An open interface: an enum for the plain actions plus a share action that carries its data.
 */
package quizresultsstate

/** What the user asked the results screen to do next. */
interface PendingAction

enum class SimplePendingAction : PendingAction { NONE, RETAKE_QUIZ }

data class ShareQotdAction(val qotdShare: QotdShare) : PendingAction
