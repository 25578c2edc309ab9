/*
 * Caches the latency config and flushes AppLog when the app goes to the background, but only if
 * that config is enabled. At startup, applyStartupOpt loads the latency config and pushes the
 * batch-flush flag into AppLog. Every step runs inside runCatching, so errors are logged rather
 * than thrown.
 */
package app.tracking

import app.network.response.Logger2
import com.ss.android.common.applog.AppLog
import com.fenrivel.novel.ssconfig.settings.v530.TrackLatencyOptConfig
import com.fenrivel.novel.ssconfig.settings.v546.EnableBatchEventFlushConfig

/**
 * 埋点延迟优化工具类
 */
object TrackLatencyOptHelper {

    // TAG 常量
    private const val TAG = "TrackLatencyOptHelper"

    // 配置实例（延迟初始化）
    @Volatile
    private var config: TrackLatencyOptConfig? = null

    /**
     * 设置配置实例
     * 可在应用启动时调用以提前初始化配置
     */
    fun setConfig(config: TrackLatencyOptConfig) {
        this@TrackLatencyOptHelper.config = config
    }

    /**
     * 应用进入后台时调用
     * 开关开启时刷新埋点数据
     */
    @JvmStatic
    fun onAppEnterBackground() {
        // 获取配置（延迟获取）
        val nonNullConfig = kotlin.runCatching {
            // When neither setConfig nor applyStartupOpt has run, the config is fetched here and
            // cached for later calls.
            var currentConfig = config
            if (currentConfig == null) {
                currentConfig = TrackLatencyOptConfig.getConfig()
                config = currentConfig
            }
            currentConfig
        }.getOrElse { e ->
            Logger2.error(TAG, "handleAppEnterBackground get config error", e)
            // Because getOrElse is inline, this return leaves onAppEnterBackground itself, and no
            // flush happens.
            return
        }

        // 检查开关是否开启
        if (!nonNullConfig.isEnabled()) {
            return
        }

        // 调用刷新
        kotlin.runCatching {
            AppLog.flush()
        }.onFailure { e ->
            Logger2.error(TAG, "handleAppEnterBackground flush error", e)
        }
    }

    @JvmStatic
    fun applyStartupOpt() {
        kotlin.runCatching {
            val trackLatencyOptConfig = TrackLatencyOptConfig.getConfig()
            setConfig(trackLatencyOptConfig)
            // If the latency config lookup throws, both the caching and the batch-flush setting
            // are skipped.
            applyBatchEventFlushEnabled(EnableBatchEventFlushConfig.getConfig())
        }.onFailure { e ->
            Logger2.error(TAG, "applyStartupOpt error", e)
        }
    }

    fun applyBatchEventFlushEnabled(config: EnableBatchEventFlushConfig) {
        kotlin.runCatching {
            // This has its own runCatching, so a failure is only logged even when called outside
            // applyStartupOpt.
            AppLog.setBatchEventFlushEnabled(config.isEnabled())
        }.onFailure { e ->
            Logger2.error(TAG, "applyBatchEventFlushEnabled error", e)
        }
    }

}
