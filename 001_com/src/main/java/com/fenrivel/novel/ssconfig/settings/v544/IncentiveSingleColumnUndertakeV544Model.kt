/*
 * Exposes one companion property that reads the single-column return flag from the AB config on
 * each access.
 */
package com.fenrivel.novel.ssconfig.settings.v544

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** Whether an incentive ad's return lands in the single-column feed. */
class IncentiveSingleColumnUndertakeV544Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        val isEnabled: Boolean
            get() {
                val default = IncentiveSingleColumnUndertakeV544Model()
                // A recorded read; a null result falls back to the default, so the flag is then
                // false.
                return (SsConfigManager.getAbValueRecorded("incentive_single_column_undertake_v544", default) ?: default).enable
            }
    }
}
