package com.fenrivel.novel.feature.coldboot.undertake

/** Whether a cover loaded, and how long it took. */
class CoverPreloadResult(val loaded: Boolean, val costMs: Long)

/** Told once a cover preload ends. */
interface CoverPreloadListener {
    fun onResult(result: CoverPreloadResult)
}
