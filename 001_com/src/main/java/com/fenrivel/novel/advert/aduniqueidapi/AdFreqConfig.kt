package com.fenrivel.novel.advert.aduniqueidapi

/**
 * How often the ads of one position may show: at most maxShowTimes, intervalSeconds apart.
 */
data class AdFreqConfig(
    val enable: Boolean = false,
    val maxShowTimes: Int = 0,
    val intervalSeconds: Int = 0,
) {
    fun isEnabled(): Boolean = enable
}
