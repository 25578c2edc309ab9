package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName

/** One push-permission scene in the settings: its key, the system dialog switch, its limit and priority. */
class PushAuthSceneFrequencyModel(
    @SerializedName("key")
    val key: String = "",
    @SerializedName("disable_system_dialog")
    private val disableSystemDialog: Int = 0,
    @SerializedName("recent_day")
    val recentDay: RecentDay? = null,
    @SerializedName("priority")
    val priority: Int? = null,
) {
    fun isDisabled(): Boolean = disableSystemDialog == 1

    /** At most [count] dialogs in [days] days. */
    class RecentDay(
        @SerializedName("count")
        val count: Int = 0,
        @SerializedName("days")
        val days: Int = 0,
    )
}
