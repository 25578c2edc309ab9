package unlockswitch

import seriesadconfig.SeriesAdConfig

/** The viewer's switch of the v3 lock: while on, locked episodes unlock through an ad. On when the config runs. */
class UnlockSwitch(config: SeriesAdConfig) {
    @Volatile
    private var on = config.isEnabled

    fun isOn(): Boolean = on

    fun setEnabled(enable: Boolean) {
        on = enable
    }
}
