/*
 * Joins an amount, a separator and a period, adding no spacing of its own.
 */
package formatting

object PeriodFormatter {
    /** An amount per period, e.g. "$9.99/month". */
    fun join(amount: String, separator: String, period: String) = amount + separator + period
}
