package monitorsdk

import benchmonitor.MonitorConfig

/** The benchmark monitor: started once with the app id and its config. */
class MonitorClient private constructor() {
    @Volatile
    var aid = 0
        private set

    @Volatile
    var config: MonitorConfig? = null
        private set

    fun withAid(aid: Int) = apply { this.aid = aid }

    fun start(config: MonitorConfig) {
        if (this.config == null) this.config = config
    }

    companion object {
        private val sInstance by lazy { MonitorClient() }

        @JvmStatic
        fun getInstance(): MonitorClient = sInstance
    }
}
