package com.fenrivel.novel.ssconfig

import com.fenrivel.novel.ssconfig.model.JsbAuthConfigModel
import com.google.gson.annotations.SerializedName

/**
 * The JSB auth config: mode 1 turns the TransactionTooLarge optimizer on.
 */
object JsbAuthConfigProvider {
    data class JsbAuthConfig(
        @SerializedName("mode")
        val mode: Int = 0,
        @SerializedName("hosts")
        private val hosts: List<String>? = null,
    ) : JsbAuthConfigModel {
        /** Hosts whose pages may call the JS bridges, besides the built-in ones. */
        override fun getHosts(): List<String>? = hosts
    }

    fun getConfig(): JsbAuthConfig = JsbAuthConfig()

    /** The form that BridgeServiceImpl calls. */
    fun getJsbAuthConfig(): JsbAuthConfigModel = getConfig()
}
