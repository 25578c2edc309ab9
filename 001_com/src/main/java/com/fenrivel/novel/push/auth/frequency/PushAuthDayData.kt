package com.fenrivel.novel.push.auth.frequency

import dayindex.DayIndexUtils

/** One day's count of shown push-permission dialogs. */
abstract class BasePushAuthDayData {
    abstract val day: Long
    abstract val count: Int
    abstract val updateTime: Long

    fun dayIndex(): Int = DayIndexUtils.dayIndex(day)

    fun count(): Int = count

    /** When the last dialog of the day showed. */
    fun timestamp(): Long = updateTime
}

/** One scene's dialogs shown on one day. */
data class ScenePushAuthDayData(
    val scene: String,
    override val day: Long,
    override var count: Int,
    override var updateTime: Long,
) : BasePushAuthDayData() {
    val sceneId: String get() = scene
}
