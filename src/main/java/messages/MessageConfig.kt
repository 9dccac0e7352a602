/*
 * The contract each showable message implements; QuizResultsState holds one.
 */
package messages

/** A message the app may show: [key] names it in the preferences, [eligible] says it applies now. */
interface MessageConfig {
    val key: String
    val eligible: Boolean
}
