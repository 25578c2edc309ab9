package com.fenrivel.novel.hybrid.bridge.module

/** The LuckyCat (rewards) guidance; this build has no LuckyCat pages, so no guidance step runs. */
object LuckyCatGuidance {
    fun isGuidance(): Boolean = false

    fun getGuidanceStep(): String = ""
}
