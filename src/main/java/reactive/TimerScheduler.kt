package reactive

/** Schedules the switch exam screen's timed work. */
class TimerScheduler
