package scheduling

/** RxJava's scheduler. */
typealias Scheduler = io.reactivex.rxjava3.core.Scheduler
