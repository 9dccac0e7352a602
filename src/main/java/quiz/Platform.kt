package quiz

/** The platform a quiz was taken on. */
enum class Platform { ANDROID }
