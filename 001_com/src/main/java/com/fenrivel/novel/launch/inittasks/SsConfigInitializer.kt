/*
 * Starts the remote config loader with a callback that retries failed experiment fetches. On a
 * failed response, the callback schedules ExperimentManager.refresh() on the default scheduler
 * after 10 seconds, up to three times. It also records that a retry ran and when it started. A
 * later response, once no further retry is due, reports the outcome with its cost and retry count,
 * but only if a retry happened. The counter, flag and start time are plain fields shared between
 * the callback and the delayed task.
 */
package com.fenrivel.novel.launch.inittasks

import abconfig.DefaultConfig
import abconfig.ResponseCallback
import android.app.Application
import com.bytedance.dataplatform.ExperimentManager
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.SsConfigInitializer as SsConfigLoader
import common2.EventParams
import app.obsavik.EventReporter
import scheduler.TaskScheduler
import threading.afterDelay
import app.network.response.Logger2

class SsConfigInitializer : AbsInitTask() {
    /**
     * Set right after a retry refresh is issued; reportRetryResult measures costTime from this
     * value.
     */
    private var startTime = 0L

    private var retryCount: Int = 0

    private var experimentRefreshed: Boolean = false

    fun reportRetryStart() {
        val eventParams = EventParams()
        eventParams.put("retryCount", retryCount)
        Logger2.info(
            "SsConfigInitializer",
            "[reportRetryResult]retryCount = $retryCount"
        )
        EventReporter.report("retry_libra_start", eventParams)
    }

    private fun reportRetryResult(result: Boolean) {
        val eventParams = EventParams()
        eventParams.put("result", result)
        val costTime = System.currentTimeMillis() - startTime
        eventParams.put("costTime", costTime)
        eventParams.put("retryCount", retryCount)
        Logger2.info(
            "SsConfigInitializer",
            "[reportRetryResult]costTime = $costTime,retryCount = $retryCount,result = $result"
        )
        EventReporter.report("retry_libra_result", eventParams)
    }

    override fun runLast(): Boolean = true

    override fun doInitialize(application: Application) {
        val responseCallback = object : ResponseCallback() {
            override fun onResponse(success: Boolean) {
                super.onResponse(success)
                // Example: three failures in a row raise retryCount to 3. A fourth failure skips
                // this branch and, because a retry ran, reports result false.
                if (!success && retryCount < 3) {
                    retryCount++
                    val afterDelay =
                        TaskScheduler.getDefault()
                    afterDelay.afterDelay(
                        "ExperimentManagerRetry",
                        10000L
                    ) {
                        reportRetryStart()
                        ExperimentManager.refresh()
                        experimentRefreshed = true
                        startTime = System.currentTimeMillis()
                    }
                } else if (experimentRefreshed) { //为了防止没有重试过的无需上报埋点
                    // Cleared before reporting so that one retry sequence reports only once.
                    experimentRefreshed = false
                    reportRetryResult(success)
                }
            }
        }

        val ssConfigInitializer = SsConfigLoader(DefaultConfig(), responseCallback)
        ssConfigInitializer.initModules(application)
    }
}
