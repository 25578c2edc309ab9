package com.fenrivel.novel.ssconfig.model

import com.google.gson.annotations.SerializedName

/**
 * How the WebView's data directory is set up per process (1: each process gets its own).
 */
class ChromeDirOptConfig(
    @SerializedName("opt_mode")
    private val optMode: Int = 0,
) {
    fun optMode(): Int = optMode
}
