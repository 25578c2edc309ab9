/*
 * Bare series types for the API's signatures; only SeriesConfig holds state, its enabled flag,
 * which is false by default.
 */
package com.fenrivel.novel.feature.series

class SeriesEpisode {
    class SeriesInfo
}

interface SeriesVideoCallback

interface VideoLoadListener

class SeriesConfig(private val enabled: Boolean = false) {
    fun isEnabled(): Boolean = enabled
}

class SeriesCollectConfig

class SeriesLikeEnterParams
