package com.fenrivel.novel.ssconfig.settings.v544

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** The reactivation snackbar's settings: on or off, how often a day, and where it shows (0 bottom, 1 top). */
class ReactivationSnackbarSettingsModel(
    @SerializedName("enable")
    val enable: Boolean = true,
    @SerializedName("max_show_count")
    val maxShowCount: Int = 1,
    @SerializedName("show_mode")
    val showMode: Int = 0,
) {
    companion object {
        fun get(): ReactivationSnackbarSettingsModel {
            val default = ReactivationSnackbarSettingsModel()
            return SsConfigManager.getAbValueRecorded("reactivation_snackbar_v544", default) ?: default
        }

        val maxShowCount: Int get() = get().maxShowCount

        val showMode: Int get() = get().showMode
    }
}
