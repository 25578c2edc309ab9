/*
 * Holds the settings that LansaRaManager.init takes. The with methods change this same instance
 * and return it, so calls can be chained.
 */
package app.lansara

import app.flashprovider.FlashLogProvider
import app.flashprovider.FlashReportProvider

/**
 * LansaRa 配置
 */
class LansaRaConfig(
    var whiteListParams: List<String>? = null,
    var blackListParams: List<String>? = null,

    var retryCount: Int = 0,
    var priority: Int = 0,
    var timeoutMillis: Long = 0L,

    var keyParams: Int = 8,

    var logProvider: FlashLogProvider? = null,
    var reportProvider: FlashReportProvider? = null,
) {

    /**
     * The manager keeps a reference to this object. Later changes to retry, priority or timeout
     * therefore reach the preload defaults, but the providers are installed only during init.
     */
    fun withReportProvider(provider: FlashReportProvider): LansaRaConfig {
        this.reportProvider = provider
        return this
    }

    fun withLogProvider(provider: FlashLogProvider): LansaRaConfig {
        this.logProvider = provider
        return this
    }

    fun withWhiteListParams(whiteListParams: List<String>): LansaRaConfig {
        this.whiteListParams = whiteListParams
        return this
    }


}
