package splashconfig

/**
 * The splash's timing switches; all off unless a config says otherwise.
 */
object SplashConfigManager {
    class SplashConfig(
        private val fastStart: Boolean = false,
        private val quickStart: Boolean = false,
        private val shortSplash: Boolean = false,
    ) {
        fun isFastStartEnabled(): Boolean = fastStart

        fun isQuickStartEnabled(): Boolean = quickStart

        fun isShortSplashEnabled(): Boolean = shortSplash
    }

    private val config = SplashConfig()

    fun getConfig(): SplashConfig = config
}
