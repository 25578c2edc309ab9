package com.fenrivel.novel.launch.inittasks

import com.fenrivel.baselib.sync.AppContextDelegator
import com.fenrivel.novel.hybrid.spark.i.SparkInitDelegator

/**
 * The delayed Spark set-up that SparkInitializer posts when the cold boot was not ready.
 */
object SparkInitRetry : Runnable {
    override fun run() {
        SparkInitDelegator.init(AppContextDelegator.application)
    }
}
