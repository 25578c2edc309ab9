package com.fenrivel.novel.ssconfig.settings.v544

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the read history also covers what was watched in the single feed, and whether such entries go up
 * marked as the single feed's only.
 */
class SingleFeedHistoryRouteV544Model(
    @SerializedName("with_single_col_history")
    val withSingleColHistory: Boolean = false,
    @SerializedName("single_col_only")
    val singleColOnly: Boolean = false,
) {
    companion object {
        fun get(): SingleFeedHistoryRouteV544Model {
            val default = SingleFeedHistoryRouteV544Model()
            return SsConfigManager.getAbValueRecorded("single_feed_history_route_v544", default) ?: default
        }

        fun isWithSingleColHistory(): Boolean = get().withSingleColHistory

        fun isSingleColOnlyEnabled(): Boolean = get().singleColOnly
    }
}
