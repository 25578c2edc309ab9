/*
 * Reads the talvetix_post_cell setting through SsConfigManager.getAbValue, falling back to a
 * default with showCard 0.
 */
package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** Post cards: 1 shows them, and lets shared post links open. */
class TalvetixPostCellModel(
    @SerializedName("show_card")
    private val showCard: Int = 0,
) {
    /**
     * Only exactly 1 shows cards; 0, 2 or -1 all give false.
     */
    fun isShowCard(): Boolean = showCard == 1

    companion object {
        @JvmStatic
        fun getInstance(): TalvetixPostCellModel =
            SsConfigManager.getAbValue("talvetix_post_cell", TalvetixPostCellModel()) ?: TalvetixPostCellModel()
    }
}
