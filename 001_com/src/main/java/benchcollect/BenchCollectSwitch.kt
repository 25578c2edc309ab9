package benchcollect

import app.network.response.KeyValueStore

/** Whether the benchmark's results are collected: a stored switch, off until set. */
object BenchCollectSwitch {
    const val KEY = "bench_collect_enabled"

    fun isEnabled(): Boolean = KeyValueStore.getInstance().getBoolean(KEY, false)
}
