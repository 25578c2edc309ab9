package app.spark

import spark.SparkInitializer

/**
 * Whether Spark is set up, and who asked for its set-up last.
 */
object SparkInitState {
    @Volatile
    var lastInitCaller: String? = null
        private set

    fun isReady(): Boolean = SparkInitializer.isLynxReady

    fun isInitialized(): Boolean = SparkInitializer.isInitialized

    fun recordInitCaller(caller: String) {
        lastInitCaller = caller
    }
}
