package examversionupdates

/** Content version updates of the selected exam. */
class ExamVersionUpdateSource
