package com.fenrivel.novel.lansara.model

import org.json.JSONObject

/** What LansaRa knows of a preloaded response: whether its request was flagged, its tries and its cost. */
data class RequestExtArgs(
    val flagged: Boolean,
    val tries: Int,
    val costMillis: Long,
) {
    fun toJson(): String = JSONObject()
        .put("flagged", flagged)
        .put("tries", tries)
        .put("cost_ms", costMillis)
        .toString()
}
