package settings

import region.RegionFilter

/** The A/B config as the age gate reads it: the region code it was given for. */
object SettingsHolder {
    val instance: SettingsHolder get() = this

    fun get(): AbConfig = AbConfig

    object AbConfig {
        fun abLogSilenced(): String? = RegionFilter.instance.getCountryConfig().getRegion()
    }
}
