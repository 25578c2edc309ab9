package benchtask

import app.network.response.Logger2
import bytebench.BytebenchSdk

/** Runs the device benchmark's tasks once the SDK has its config. */
object BenchTaskRunner {
    @Volatile
    var hasRun = false
        private set

    fun run() {
        if (BytebenchSdk.config == null || hasRun) return
        hasRun = true
        Logger2.i("BenchTaskRunner", "bench tasks run")
    }
}
