/*
 * Reads one integer switch for Fresco network retry timeouts from an A/B key; get is a Java
 * static, so Java callers call it on the class.
 */
package com.fenrivel.novel.ssconfig.settings.v528

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Fresco network retries: 1 picks the shorter, five-step retry timeouts.
 */
class DramaFrescoNetworkOptV528Model(
    @SerializedName("value")
    private val value: Int = 0,
) {
    /**
     * Returns 0 when the key or the field is unset.
     */
    fun getValue(): Int = value

    companion object {
        @JvmStatic
        fun get(): DramaFrescoNetworkOptV528Model =
            SsConfigManager.getAbValue("drama_fresco_network_opt_v528", DramaFrescoNetworkOptV528Model()) ?: DramaFrescoNetworkOptV528Model()
    }
}
