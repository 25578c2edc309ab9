/*
 * Sets up the AndInflater layout engine from the AndInflaterV390Model settings and wires its
 * reporting into Logger2 and InflateReporter. setupNitaInflater returns early when the settings
 * are disabled. Otherwise it copies the main, skip, preload, thread and timeout settings into the
 * builder, adds a debug flag and a monitor, registers a global inflate callback, then initializes
 * the engine. LayoutInflateMonitor and InflateCallback both log under the LayoutPreloadInitializer
 * tag and forward the view tag or layout id to InflateReporter.
 */
package com.fenrivel.novel.launch.inittasks

import andinflater.AndInflater
import andinflater.AndInflaterConfig
import andinflater.InflateCallbackRegistry
import android.app.Application
import android.content.Context
import app.network.response.Logger2
import app.runtime.InflateReporter
import com.bytedance.article.common.utils.DebugUtils
import com.bytedance.nita.api.INitaMonitor
import com.bytedance.nita.api.INitaView
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.settings.AndInflaterV390Model
import inflate.InflateListener

class AndInflateInitializer : AbsInitTask() {

    override fun doInitialize(application: Application) {
        setupNitaInflater(application)
    }

    /**
     * 初始化 Nita 布局自动扩充引擎
     */
    fun setupNitaInflater(application: Application) {
        // When the settings are disabled nothing is registered: neither the callback nor the
        // monitor is installed, and AndInflater.init is not called.
        if (!AndInflaterV390Model.getConfig().isEnabled()) {
            return
        }
        // init nita
        val builder = AndInflaterConfig.Builder()
        val model = AndInflaterV390Model.getConfig()
        builder
            .setMainEnabled(model.isMainEnabled())
            .setSkipConfig(model.getSkipConfig())
            .setPreloadConfig(model.getPreloadConfig())
            .setThreadConfig(model.getThreadConfig())
            .setTimeoutConfig(model.getTimeoutConfig())
            .setDebug(DebugUtils.isDebugMode(application))
            // theme style resource
            .setThemeRes(2132017168)
            .setMonitor(LayoutInflateMonitor())
        // The callback goes to InflateCallbackRegistry before AndInflater.init runs, and the
        // listener is cleared to null right after init.
        InflateCallbackRegistry.setInflateCallback(InflateCallback())
        AndInflater.init(application, builder.build())
        AndInflater.setListener(null)
    }

    private class LayoutInflateMonitor : INitaMonitor {
        override fun inflateError(view: INitaView, layoutId: Int, e: Throwable, context: Context) {
            Logger2.e("LayoutPreloadInitializer", "e = $e")
            // Errors reach InflateReporter with the view tag and layout id, while the Throwable
            // itself is only logged.
            InflateReporter.reportInflateError(view.viewTag(), layoutId)
        }

        override fun logInflateTime(duration: Long, view: INitaView, layoutId: Int, context: Context) {
            Logger2.d("LayoutPreloadInitializer", "[logInflateTime]duration  = $duration, nitaViewTag = ${view.viewTag()}")
            InflateReporter.reportInflateTime(view.viewTag(), duration)
        }

        /**
         * fromPreload is only logged, under the label locked, and only duration and fromCache
         * reach InflateReporter.
         */
        override fun logAcquireViewTime(
            duration: Long,
            view: INitaView,
            layoutId: Int,
            fromPreload: Boolean,
            fromCache: Boolean,
            context: Context
        ) {
            Logger2.d("LayoutPreloadInitializer", "[logAcquireViewTime]duration  = $duration, nitaViewTag = ${view.viewTag()}" + ",locked = " + fromPreload + ",cached = " + fromCache)
            InflateReporter.reportAcquireTime(view.viewTag(), duration, fromCache)
        }

    }

    private class InflateCallback : InflateListener {
        override fun onInflaterNotFound(layoutId: Int, layoutIdHex: String?, tag: String?) {
            Logger2.e("LayoutPreloadInitializer", "[onInflatorNotFound]layoutIdHex = $layoutIdHex")
            InflateReporter.reportInflaterNotFound(layoutId, layoutIdHex)
        }

        override fun onInflateFinished(layoutId: Int, layoutIdHex: String?, tag: String?) {

        }

        /**
         * e may be null, in which case a null message is reported.
         */
        override fun onInflateFailed(layoutId: Int, layoutIdHex: String?, tag: String?, e: Throwable?) {
            Logger2.e("LayoutPreloadInitializer", "[onInflateFailed]e = $e")
            InflateReporter.reportInflateFailed(layoutId, layoutIdHex, e?.message)
        }
    }

    companion object

}
