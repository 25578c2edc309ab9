/*
 * Configures the shared SuperThreadPool from a thread pool settings JSON and offers a score-based
 * chooser between high-score and low-score settings models. doInitialize parses the JSON into a
 * model and falls back to a default-constructed one when parsing yields null. It changes the pool
 * only when that model is enabled. selectPoolModel reads the overall device score and picks a
 * model for it, calling getAndExpose or getWithoutExpose according to isExpose.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import android.util.Log
import com.ss.android.ugc.bytex.pthread.base.convergence.SuperThreadPool
import com.ss.android.ugc.bytex.pthread.base.convergence.dredge.DredgeHandler
import com.ss.android.ugc.bytex.pthread.base.convergence.executor.AdaptiveThreadPoolExecutor
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.getOverallScore
import com.fenrivel.novel.ssconfig.settings.ThreadPoolOptHighScoreV452Model
import com.fenrivel.novel.ssconfig.settings.ThreadPoolOptLowScoreV452Model
import com.fenrivel.novel.ssconfig.settings.ThreadPoolOptV452Model
import app.ensure.DebugConfig
import app.visibility.SettingsHolder
import app.network.response.JsonUtils
import app.network.response.Logger2

class SuperThreadInitializer : AbsInitTask() {

    override fun doInitialize(application: Application) {
        val poolModel = JsonUtils.fromJson(
            SettingsHolder.getThreadPoolOptConfig(),
            ThreadPoolOptV452Model::class.java
        ) ?: ThreadPoolOptV452Model()
        val enable = poolModel.getEnable()
        val coreSize = poolModel.getCoreSize()
        val maxSize = poolModel.getMaxSize()
        if (DebugConfig.isLogEnabled()) {
            Log.d(
                "SuperThreadInitializer",
                "enable: $enable, coreSize: $coreSize, maxSize: $maxSize"
            )
        }
        // When disabled, the pool keeps whatever setup it already had, and coreSize and maxSize
        // serve only the debug log.
        if (enable) {
            SuperThreadPool.also { sp ->
                // 支持优先级
                sp.enablePriority = true
                // 不开启拦截
                sp.setEnableBlockFetchTask(false)
                // The dredge handler is enabled with interval 10 and handed to the adaptive
                // executor together with the configured core and max sizes.
                val dredgeHandler = DredgeHandler()
                dredgeHandler.interval = 10L
                dredgeHandler.enable = true
                sp.setExecutor(AdaptiveThreadPoolExecutor(coreSize, maxSize, dredgeHandler))
                sp.enableType = 10
            }
        }
    }

    companion object {
        /**
         * Returns null when the score is unusable, otherwise the high or low model typed as Any?,
         * so callers must cast.
         */
        fun selectPoolModel(isExpose: Boolean): Any? {
            var model: Any? = null
            val score = getOverallScore()
            Logger2.debug("SuperThreadInitializer", "device's score: $score, isExpose: $isExpose")
            // A score of exactly 10, or any value at or below 0, is treated as not computed or
            // failed. Example: 10f gives null, 7.5f gives the high-score model and 6f gives the
            // low-score model.
            if (score == 10f || score <= 0) {
                Logger2.error("SuperThreadInitializer", "device's score: $score is not initial or unsuccessful")
            } else {
                model = if (score > 6f) {
                    if (isExpose) {
                        ThreadPoolOptHighScoreV452Model.getAndExpose()
                    } else {
                        ThreadPoolOptHighScoreV452Model.getWithoutExpose()
                    }
                } else if (score <= 6f) {
                    if (isExpose) {
                        ThreadPoolOptLowScoreV452Model.getAndExpose()
                    } else {
                        ThreadPoolOptLowScoreV452Model.getWithoutExpose()
                    }
                } else {
                    // Only NaN can reach this branch, because it fails both the > 6 and <= 6
                    // comparisons.
                    Logger2.error("SuperThreadInitializer", "device's score: $score is not initial or unsuccessful")
                    null
                }
            }
            return model
        }
    }
}
