package accountsettings

/** The app's colour theme. */
enum class ThemeSetting { SYSTEM, LIGHT, DARK }
