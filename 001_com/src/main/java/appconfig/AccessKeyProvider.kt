package appconfig

import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The access key that the hybrid SDKs (JS bridge, Gecko) are told: the setting gecko_access_key, empty until set.
 */
class AccessKeyProvider private constructor() {
    fun getAccessKey(): String = SsConfigManager.getAbValue("gecko_access_key", "") ?: ""

    companion object {
        @JvmField
        val instance = AccessKeyProvider()
    }
}
