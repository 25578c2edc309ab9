package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName

/**
 * The shared thread pool (SuperThread): whether the app's pools converge into one, and its core and maximum sizes.
 */
class ThreadPoolOptV452Model(
    @SerializedName("enable")
    private val enable: Boolean = false,
    @SerializedName("core_size")
    private val coreSize: Int = 4,
    @SerializedName("max_size")
    private val maxSize: Int = 8,
) {
    fun getEnable(): Boolean = enable
    fun getCoreSize(): Int = coreSize
    fun getMaxSize(): Int = maxSize
}
