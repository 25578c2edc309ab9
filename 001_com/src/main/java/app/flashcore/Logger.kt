package app.flashcore

import app.flashprovider.FlashLogProvider

/** LansaRa's log, written through the provider of its config. */
object Logger {
    private const val TAG = "LansaRa"

    @Volatile
    private var provider: FlashLogProvider? = null

    fun setFlashLogProvider(provider: FlashLogProvider) {
        this.provider = provider
    }

    fun i(msg: String) {
        provider?.i(TAG, msg)
    }

    fun e(msg: String) {
        provider?.e(TAG, msg)
    }
}
