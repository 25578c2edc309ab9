// Stand-in for the maker's Fresco extras: debug flag, memory policy, decode listener, image tracker, network fetcher.
package frescoext

import android.content.Context

object DebugFlagConfig {
    @JvmStatic
    fun isEnabled() = false
}

class FrescoExtras {
    /** A memory-cache policy. */
    class MemoryPolicy

    object Factory {
        @JvmStatic
        fun create() = MemoryPolicy()
    }
}

class ImageDecodeListener

object ImageTracker {
    @JvmStatic
    fun attach(context: Context) {
    }
}

object NetworkFetcherFactory {
    /** The fetcher that Fresco's own client uses. */
    class NetworkFetcher(val context: Context)

    @JvmStatic
    fun createNetworkFetcher(context: Context) = NetworkFetcher(context)
}
