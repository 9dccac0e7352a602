package accountsettings

/** The order subjects are listed in. */
enum class SubjectOrder { DEFAULT, ALPHABETICAL, WEAKEST_FIRST }
