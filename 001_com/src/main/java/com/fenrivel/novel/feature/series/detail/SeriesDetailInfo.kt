package com.fenrivel.novel.feature.series.detail

/** A series' details as far as they are known before the page loads them. */
data class SeriesDetailInfo(
    val seriesId: String,
    val seriesName: String,
    val seriesAuthor: String,
    val seriesIntro: String,
    val seriesCoverUrl: String,
    val seriesIntroFromNet: String,
    val episodes: List<Episode>,
    val isCartoon: Boolean,
    val tagsList: List<String>,
) {
    data class Episode(val vid: String)
}
