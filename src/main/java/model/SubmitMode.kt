/*
 * A two-value enum; its name and ordinal are its only data.
 */
package model

/** Whether an answer is submitted by the app on selection or by the user. */
enum class SubmitMode {
    AUTOMATIC,
    MANUAL
}
