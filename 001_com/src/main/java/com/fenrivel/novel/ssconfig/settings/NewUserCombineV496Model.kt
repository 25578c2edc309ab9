/*
 * Reads the new_user_combine_v496 setting, a switch and an Int count of ad-free hours, through
 * SsConfigManager.getAbValueRecorded; a null lookup yields enable false and 0 hours.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The new user's ad-free hours after playing short dramas (the combined test).
 */
class NewUserCombineV496Model(
    @SerializedName("enable")
    private val enable: Boolean = false,
    @SerializedName("free_hours")
    private val freeHours: Int = 0,
) {
    fun getEnable(): Boolean = enable

    fun getFreeHours(): Int = freeHours

    /**
     * Returns the same field as getEnable.
     */
    fun isEnabled(): Boolean = enable

    companion object {
        fun get(): NewUserCombineV496Model {
            val default = NewUserCombineV496Model()
            return SsConfigManager.getAbValueRecorded("new_user_combine_v496", default) ?: default
        }

        /**
         * Same lookup as get.
         */
        fun getConfig(): NewUserCombineV496Model = get()
    }
}
