package com.belnevio.read.component.shortvideo.data.saas.video

/**
 * A series as the video pages describe it: its id, name and cover.
 */
data class SaasVideoDetailModel(
    val seriesId: String,
    val seriesName: String? = null,
    val seriesCover: String? = null,
)
