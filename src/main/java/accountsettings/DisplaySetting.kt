package accountsettings

/** How question text is displayed. */
enum class DisplaySetting { STANDARD, LARGE_TEXT }
