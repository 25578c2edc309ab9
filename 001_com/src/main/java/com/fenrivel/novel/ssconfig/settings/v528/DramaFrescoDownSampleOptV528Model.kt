/*
 * Reads one integer switch for Fresco downsampling from an A/B key; get is a Java static, so Java
 * callers call it on the class.
 */
package com.fenrivel.novel.ssconfig.settings.v528

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Fresco downsampling: 1 turns it on.
 */
class DramaFrescoDownSampleOptV528Model(
    @SerializedName("value")
    private val value: Int = 0,
) {
    /**
     * Returns 0 when the key or the field is unset.
     */
    fun getValue(): Int = value

    companion object {
        @JvmStatic
        fun get(): DramaFrescoDownSampleOptV528Model =
            SsConfigManager.getAbValue("drama_fresco_downsample_opt_v528", DramaFrescoDownSampleOptV528Model()) ?: DramaFrescoDownSampleOptV528Model()
    }
}
