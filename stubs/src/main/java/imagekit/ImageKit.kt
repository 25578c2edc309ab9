// Stand-in for Fresco's initialisation and disk-cache policy: keeps the builder that the app hands in.
package imagekit

import android.content.Context
import frescoconfig.FrescoBuilder

class CacheStrategy(val level: Level) {
    enum class Level { DEFAULT }
}

object ImageKit {
    @Volatile
    var builder: FrescoBuilder? = null
        private set

    @JvmStatic
    fun initialize(context: Context, builder: FrescoBuilder) {
        this.builder = builder
    }
}
