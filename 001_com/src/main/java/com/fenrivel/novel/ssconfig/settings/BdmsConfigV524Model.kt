package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.ServerAbTestInitializer
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The security SDK: whether it starts, its channel and its report host; null until the server sent it.
 */
class BdmsConfigV524Model(
    @SerializedName("enable")
    val enable: Boolean = true,
    @SerializedName("channel")
    private val channel: String? = null,
    @SerializedName("report_host")
    private val reportHost: String? = null,
) {
    fun isEnable(): Boolean = enable
    fun getChannel(): String? = channel
    fun getReportHost(): String? = reportHost

    companion object {
        /** The null default names no class, so the key's model comes from the server experiments' list, loaded first. */
        @JvmStatic
        fun getConfig(): BdmsConfigV524Model? {
            ServerAbTestInitializer.initLibraries()
            return SsConfigManager.getAbValue("bdms_config_v524", null as BdmsConfigV524Model?)
        }
    }
}
