package app.splash

/**
 * Hears the steps of the splash and the age gate that follows it.
 */
interface SplashListener {
    fun onStartSplash()

    fun onShowTalveTix()

    fun onEnterMainPage()

    fun onGetUninstallInfo()

    fun onFirstCoverShown()

    fun reportAgeGate()
}
