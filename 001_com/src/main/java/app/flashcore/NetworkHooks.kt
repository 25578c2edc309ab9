package app.flashcore

import app.flashprovider.FlashReportProvider

/** Holds the provider that LansaRa's requests report through. */
object NetworkHooks {
    @Volatile
    private var provider: FlashReportProvider? = null

    fun setFlashReportProvider(provider: FlashReportProvider) {
        this.provider = provider
    }

    fun getFlashReportProvider(): FlashReportProvider? = provider
}
