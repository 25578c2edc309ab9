// Stand-in for Fresco's network client config: its cache policy and fetcher.
package network

import android.content.Context
import imagekit.CacheStrategy

class NetworkClient private constructor(val cachePolicy: CacheStrategy?, val fetcher: Any?) {
    class Builder {
        private var cachePolicy: CacheStrategy? = null
        private var fetcher: Any? = null

        fun setCachePolicy(policy: CacheStrategy) = apply { cachePolicy = policy }
        fun setFetcher(fetcher: Any) = apply { this.fetcher = fetcher }
        fun build() = NetworkClient(cachePolicy, fetcher)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder()
    }
}
