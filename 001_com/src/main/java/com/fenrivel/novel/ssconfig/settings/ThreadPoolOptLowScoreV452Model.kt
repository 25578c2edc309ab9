package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The shared thread pool's setting for low-score devices.
 */
object ThreadPoolOptLowScoreV452Model {
    private const val KEY = "thread_pool_opt_low_score_v452"

    /** The setting, with an exposure recorded. */
    fun getAndExpose(): ThreadPoolOptV452Model =
        SsConfigManager.getAbValueRecorded(KEY, ThreadPoolOptV452Model()) ?: ThreadPoolOptV452Model()

    fun getWithoutExpose(): ThreadPoolOptV452Model =
        SsConfigManager.getAbValue(KEY, ThreadPoolOptV452Model()) ?: ThreadPoolOptV452Model()
}
