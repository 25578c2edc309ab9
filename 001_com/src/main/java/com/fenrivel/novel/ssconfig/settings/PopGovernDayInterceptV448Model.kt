package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * pop_govern_day_intercept_v448: the day interceptor type for returning users (1, 2, or -1 for the new flow
 * with no interceptor), and whether new and returning users otherwise enter the governed pop flow.
 */
class PopGovernDayInterceptV448Model(
    @SerializedName("intercept_type")
    val interceptType: Int = 0,
    @SerializedName("new_user_intercept")
    val newUserIntercept: Boolean = false,
    @SerializedName("old_user_intercept")
    val oldUserIntercept: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun get(): PopGovernDayInterceptV448Model =
            SsConfigManager.getAbValue("pop_govern_day_intercept_v448", PopGovernDayInterceptV448Model())
                ?: PopGovernDayInterceptV448Model()

        @JvmStatic
        fun interceptType(): Int = get().interceptType
    }
}
