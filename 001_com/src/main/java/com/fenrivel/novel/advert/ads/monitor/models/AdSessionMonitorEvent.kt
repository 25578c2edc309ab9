/*
 * Models the ad session monitor report for Gson: one session summary, plus one AdLog per key of
 * adLogs. The SerializedName strings fix the JSON keys. Renaming a property therefore leaves the
 * report unchanged, but editing one of those strings changes it.
 */
package com.fenrivel.novel.advert.ads.monitor.models

import com.google.gson.annotations.SerializedName

/**
 * The ad_session_monitor_event's body: the session's progress and each position's ad log.
 */
class AdSessionMonitorEvent(
    @SerializedName("session_info") val sessionInfo: SessionInfo,
    @SerializedName("ad_logs") val adLogs: Map<String, AdLog>,
) {
    /**
     * indexSet is a Set, so a repeated index is kept once, and Gson writes it as a JSON array.
     * stayTimeSec goes out under stay_time, and entries of appliedCards may be null.
     */
    class SessionInfo(
        @SerializedName("is_read") val isRead: Int,
        @SerializedName("index_set") val indexSet: Set<Int>,
        @SerializedName("total") val total: Int,
        @SerializedName("stay_time") val stayTimeSec: Long,
        @SerializedName("total_ad_request") val totalAdRequest: Int,
        @SerializedName("total_ad_chance") val totalAdChance: Int,
        @SerializedName("total_ad_show") val totalAdShow: Int,
        @SerializedName("applied_cards") val appliedCards: MutableList<String?>,
    )

    /**
     * freqConfig is a plain name-to-number map, and each show and each error is its own entry in
     * showLogs or errorLogs.
     */
    class AdLog(
        @SerializedName("request_count") val requestCount: Int,
        @SerializedName("success_count") val successCount: Int,
        @SerializedName("chance_count") val chanceCount: Int,
        @SerializedName("freq_config") val freqConfig: Map<String, Int>,
        @SerializedName("error_logs") val errorLogs: List<ErrorLog>,
        @SerializedName("show_logs") val showLogs: List<ShowAdLog>,
    )

    class ShowAdLog(
        @SerializedName("index") val index: Int,
        @SerializedName("timestamp") val timestamp: Long,
        @SerializedName("count") val count: Int,
        @SerializedName("total") val total: Int,
        @SerializedName("visible") val visible: Boolean,
    )

    class ErrorLog(
        @SerializedName("reason") val reason: String,
        @SerializedName("index") val index: Int,
        @SerializedName("count") val count: Int,
    )
}
