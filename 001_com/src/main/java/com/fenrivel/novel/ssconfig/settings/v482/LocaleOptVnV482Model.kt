/*
 * Reads the locale_opt_vn_v482 flag from SsConfigManager with a disabled default; getConfig and
 * getModel() go through the recording lookup, and getModel(false) through the plain one.
 */
package com.fenrivel.novel.ssconfig.settings.v482

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

class LocaleOptVnV482Model  constructor(
    @SerializedName("enable")
    val enable: Boolean = false,
) {

    fun isEnable(): Boolean = enable

    companion object {
        fun getConfig() = getModel()

        fun createDefault(): LocaleOptVnV482Model = LocaleOptVnV482Model()

        fun getModel(isRecordSsExposure: Boolean = true): LocaleOptVnV482Model {
            val default = createDefault()
            return if (isRecordSsExposure) {
                // If the lookup returns null, the !! throws NullPointerException instead of
                // falling back.
                SsConfigManager.getAbValueRecorded("locale_opt_vn_v482", default)!!
            } else {
                SsConfigManager.getAbValue("locale_opt_vn_v482", default)!!
            }
        }
    }
}
