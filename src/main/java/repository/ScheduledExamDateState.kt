/*
 * Four singletons form a closed set of states, so a when over ScheduledExamDateState needs no else
 * branch.
 */
package repository

/** Where saving the scheduled exam date stands. */
sealed class ScheduledExamDateState

object ScheduledExamDateIdle : ScheduledExamDateState()

object ScheduledExamDateLoading : ScheduledExamDateState()

object ScheduledExamDateSuccess : ScheduledExamDateState()

object ScheduledExamDateError : ScheduledExamDateState()
