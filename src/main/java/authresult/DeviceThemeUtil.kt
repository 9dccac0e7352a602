package authresult

/** The device's light or dark theme, as the settings screens apply it. */
class DeviceThemeUtil
