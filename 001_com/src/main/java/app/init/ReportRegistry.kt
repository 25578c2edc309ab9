package app.init

import provider.FlashReportProvider

/** Holds the provider that the preload engine reports through. */
internal object ReportRegistry {
    @Volatile
    private var provider: FlashReportProvider? = null

    fun setReportProvider(provider: FlashReportProvider) {
        this.provider = provider
    }

    fun getReportProvider(): FlashReportProvider? = provider
}
