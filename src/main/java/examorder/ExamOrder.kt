/*
 * Holds exam orderings; the mock exam ordering sorts by price ascending and leaves equal prices
 * tied.
 */
package examorder

import com.cyriro.android.api.common.MockExam

/** Orders in which exams are listed. */
object ExamOrder {
    /** Cheapest mock exam first. */
    object MockExamPrice : Comparator<MockExam> {
        override fun compare(a: MockExam, b: MockExam): Int = a.price.compareTo(b.price)
    }
}
