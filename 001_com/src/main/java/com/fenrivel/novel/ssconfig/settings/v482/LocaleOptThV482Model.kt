/*
 * Reads the locale_opt_th_v482 flag through SsConfigManager, passing a disabled model as the
 * fallback; the recording lookup is used unless getModel(false) is called.
 */
package com.fenrivel.novel.ssconfig.settings.v482

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

class LocaleOptThV482Model  constructor(
    @SerializedName("enable")
    val enable: Boolean = false,
) {

    fun isEnable(): Boolean = enable

    companion object {
        fun getConfig() = getModel()

        fun createDefault(): LocaleOptThV482Model = LocaleOptThV482Model()

        fun getModel(isRecordSsExposure: Boolean = true): LocaleOptThV482Model {
            val default = createDefault()
            return if (isRecordSsExposure) {
                // The !! throws NullPointerException when this lookup returns null, so callers
                // never see a null model.
                SsConfigManager.getAbValueRecorded("locale_opt_th_v482", default)!!
            } else {
                SsConfigManager.getAbValue("locale_opt_th_v482", default)!!
            }
        }
    }
}
