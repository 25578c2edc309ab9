package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the server A/B results are fetched once the app has started.
 */
class ServiceAbOptV490Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun getInstance(): ServiceAbOptV490Model =
            SsConfigManager.getAbValueRecorded("service_ab_opt_v490", ServiceAbOptV490Model()) ?: ServiceAbOptV490Model()
    }
}
