package com.fenrivel.novel.ssconfig

import com.google.gson.annotations.SerializedName

/**
 * The JSB auth config: mode 1 turns the TransactionTooLarge optimizer on.
 */
object JsbAuthConfigProvider {
    data class JsbAuthConfig(
        @SerializedName("mode")
        val mode: Int = 0,
    )

    fun getConfig(): JsbAuthConfig = JsbAuthConfig()
}
