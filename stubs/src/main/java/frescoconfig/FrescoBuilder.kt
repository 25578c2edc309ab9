// Stand-in for Fresco's image-pipeline config builder: keeps what the app sets; builds no pipeline.
package frescoconfig

import android.content.Context

class FrescoBuilder private constructor(val context: Context) {
    /** Fresco's experiment switches. */
    class Experiments {
        var heifEnabled = false
            private set

        fun setHeifEnabled(enable: Boolean) {
            heifEnabled = enable
        }
    }

    /** The config that the builder made. */
    class Config(val builder: FrescoBuilder)

    private val experiments = Experiments()
    var networkFetcher: Any? = null
        private set
    var networkClient: Any? = null
        private set
    var requestListeners: Set<Any> = emptySet()
        private set
    var cacheKeyFactory: Any? = null
        private set
    var pipelineConfig: Any? = null
        private set
    var downsampleEnabled = false
        private set
    var imageDecodeListener: Any? = null
        private set
    var memoryPolicy: Any? = null
        private set

    fun experiments() = experiments
    fun setNetworkFetcher(fetcher: Any) { networkFetcher = fetcher }
    fun setNetworkClient(client: Any) { networkClient = client }
    fun setRequestListeners(listeners: Set<Any>) { requestListeners = listeners }
    fun setCacheKeyFactory(factory: Any) { cacheKeyFactory = factory }
    fun setPipelineConfig(config: Any) { pipelineConfig = config }
    fun setDownsampleEnabled(enable: Boolean) { downsampleEnabled = enable }
    fun setImageDecodeListener(listener: Any) { imageDecodeListener = listener }
    fun setMemoryPolicy(policy: Any) { memoryPolicy = policy }
    /**
     * Config wraps this same builder rather than copying it, so setters called after build still
     * show through; Fresco's ImagePipelineConfig copies its values when built.
     */
    fun build() = Config(this)

    companion object {
        @JvmStatic
        fun builder(context: Context) = FrescoBuilder(context)
    }
}
