package AppConfig

/** The app's dialog flags; the gate is the one switch that DialogBuilder's dialogs follow (config.AppConfig). */
object ConfigHolder {
    fun isEnabled(): Boolean = config.AppConfig.isEnabled

    object ConfigFlags {
        @JvmStatic
        fun canShowDialog(): Boolean = config.AppConfig.isEnabled
    }
}
