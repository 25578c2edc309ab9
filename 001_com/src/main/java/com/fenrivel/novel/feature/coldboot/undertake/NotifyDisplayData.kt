package com.fenrivel.novel.feature.coldboot.undertake

/** What the undertake notify bar shows: the series, its cover and name, and why it is recommended. */
data class NotifyDisplayData(
    val seriesId: String,
    val coverUrl: String,
    val seriesName: String,
    val recommendReason: String? = null,
    val extra: HashMap<String, String>? = null,
)
