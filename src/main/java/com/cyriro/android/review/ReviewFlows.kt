/*
 * Makes subjects of search terms that give each new subscriber the latest term, starting with
 * initial.
 */
package com.cyriro.android.review

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject

/** The review tab's search terms. */
object ReviewFlows {
    fun create(initial: String): Subject<String> = BehaviorSubject.createDefault(initial)
}
