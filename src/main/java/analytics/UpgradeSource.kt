package analytics

/** Where the user was asked to upgrade. */
enum class UpgradeSource { STATS }
