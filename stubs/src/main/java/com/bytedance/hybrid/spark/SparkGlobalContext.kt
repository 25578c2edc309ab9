// Stand-in for the Spark container's global context: keeps the init callback that the app gives it.
package com.bytedance.hybrid.spark

object SparkGlobalContext {
    /** What the app hands Spark at its global set-up. */
    interface InitCallback

    @Volatile
    var callback: InitCallback? = null
        private set

    @JvmStatic
    fun init(callback: InitCallback) {
        this.callback = callback
    }
}
