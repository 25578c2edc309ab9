package com.fenrivel.novel.ssconfig.settings.v474

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * drama_me_history_v474: the short-drama history on the Me tab: whether it is on, how many watched series it
 * takes to show it, the fewest it shows and how many fit in a row.
 */
class DramaMeHistoryV474Model(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("threshold_size")
    val threshold: Int = 1,
    @SerializedName("min_size")
    val min: Int = 1,
    @SerializedName("drag_item_size")
    val dragItems: Int = 5,
) {
    fun thresholdSize(): Int = threshold

    fun minSize(): Int = min

    fun dragItemSize(): Int = dragItems

    companion object {
        private fun getConfig(): DramaMeHistoryV474Model =
            SsConfigManager.getAbValue("drama_me_history_v474", DramaMeHistoryV474Model())

        fun isLibraEnabled(): Boolean = getConfig().enable

        fun getSizeConfig(): DramaMeHistoryV474Model = getConfig()
    }
}
