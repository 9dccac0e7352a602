/*
 * Opens the platform date picker on a given date, or on the current date if none is given. Each
 * pick is published to subscribers of selectedDates as midnight of that day.
 */
package util

import android.app.DatePickerDialog
import android.content.Context
import java.time.LocalDateTime
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable

/** The date to preselect (none picks today) and the picker's title. */
data class DatePickerParams(val time: LocalDateTime?, val titleRes: Int)

/** Shows Android's date picker; each picked date comes out of [selectedDates] at the start of the day. */
class DatePickerDialogUtil(private val context: () -> Context, private val clock: CurrentDateTimeWrapper) {
    /**
     * A PublishSubject keeps nothing, so only subscribers present at the moment of a pick receive
     * it.
     */
    private val dates = PublishSubject.create<LocalDateTime>()

    val selectedDates: Observable<LocalDateTime> = dates

    fun show(params: DatePickerParams) {
        val date = (params.time ?: clock.now()).toLocalDate()
        // The picker counts months from 0, hence the -1 going in and the +1 coming out: March is
        // shown as 2 and emitted as month 3.
        DatePickerDialog(context(), { _, year, month, day -> dates.onNext(LocalDateTime.of(year, month + 1, day, 0, 0)) },
            date.year, date.monthValue - 1, date.dayOfMonth).apply { setTitle(params.titleRes) }.show()
    }
}
