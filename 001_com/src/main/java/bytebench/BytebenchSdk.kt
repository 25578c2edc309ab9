package bytebench

import bytebenchconfig.BytebenchConfig
import java.io.File

/** The device benchmark: init keeps its config and makes its data folder. */
object BytebenchSdk {
    @Volatile
    var config: BytebenchConfig? = null
        private set

    fun init(config: BytebenchConfig) {
        config.dataPath?.let { File(it).mkdirs() }
        this.config = config
    }
}
