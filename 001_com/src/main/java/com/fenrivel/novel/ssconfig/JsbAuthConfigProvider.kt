package com.fenrivel.novel.ssconfig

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
    ) {
        /** Hosts whose pages may call the JS bridges, besides the built-in ones. */
        fun getHosts(): List<String>? = hosts
    }

    fun getConfig(): JsbAuthConfig = JsbAuthConfig()
}
