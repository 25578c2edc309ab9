package logfetch

import fetchapi.FetchProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The providers that answer a log-fetch request; a fetch asks each of them for its files.
 */
object FetchTaskHelper {
    private val providers = CopyOnWriteArrayList<FetchProvider>()

    fun register(provider: FetchProvider) {
        providers += provider
    }

    fun getProviders(): List<FetchProvider> = providers.toList()
}
