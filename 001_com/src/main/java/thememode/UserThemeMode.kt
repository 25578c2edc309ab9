package thememode

import androidx.appcompat.app.AppCompatDelegate

/**
 * The day/night mode a user picks: dark, light, or the system's.
 */
enum class UserThemeMode {
    DARK,
    LIGHT,
    FOLLOW_SYSTEM,
}

fun UserThemeMode.toNightMode(): Int = when (this) {
    UserThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
    UserThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
    UserThemeMode.FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
}
