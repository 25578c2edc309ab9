package benchcollect

import app.network.response.FeatureSwitch

/**
 * Whether benchmark data is collected: on while the app's "bench_collect" feature is enabled.
 */
object BenchCollectSwitch {
    fun isEnabled(): Boolean = FeatureSwitch.isEnabled("bench_collect")
}
