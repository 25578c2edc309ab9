package config

/**
 * The app-wide switch for the dialogs that DialogBuilder shows; on unless the app turns it off.
 */
object AppConfig {
    @Volatile
    var isEnabled: Boolean = true
}
