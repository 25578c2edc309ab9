/*
 * Reads one integer switch for the Fresco memory-cache policy from an A/B key; get is a Java
 * static, so Java callers call it on the class.
 */
package com.fenrivel.novel.ssconfig.settings.v528

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Fresco memory policy: 1 turns the app's memory-cache policy on.
 */
class DramaFrescoMemoryOptV528Model(
    @SerializedName("value")
    private val value: Int = 0,
) {
    /**
     * Returns 0 when the key or the field is unset.
     */
    fun getValue(): Int = value

    companion object {
        @JvmStatic
        fun get(): DramaFrescoMemoryOptV528Model =
            SsConfigManager.getAbValue("drama_fresco_memory_opt_v528", DramaFrescoMemoryOptV528Model()) ?: DramaFrescoMemoryOptV528Model()
    }
}
