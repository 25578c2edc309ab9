package com.fenrivel.novel.feature.series.detail

import seriesentrance.EnterSource

/** What the series detail page opens with: the series, where it was entered from, and its prefetched details. */
class SeriesDetailEnterParams(
    val seriesId: String = "",
    val entrance: String = "",
    val recorder: Any? = null,
    val enterSource: EnterSource? = null,
    val prefetchSeriesDetailInfo: SeriesDetailInfo? = null,
)
