package app.init

import provider.FlashLogProvider

/** The preload engine's log, written through the provider that SdkInitializer is given. */
internal object SdkLog {
    private const val TAG = "SuperPreload"

    @Volatile
    private var provider: FlashLogProvider? = null

    fun setLogProvider(provider: FlashLogProvider) {
        this.provider = provider
    }

    fun info(msg: String) {
        provider?.i(TAG, msg)
    }

    fun error(msg: String) {
        provider?.e(TAG, msg)
    }
}
