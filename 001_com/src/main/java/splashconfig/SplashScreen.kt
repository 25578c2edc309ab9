package splashconfig

/** Whether the splash screen shows: fast start skips it. */
fun isSplashScreenEnable(): Boolean = !SplashConfigManager.getConfig().isFastStartEnabled()
