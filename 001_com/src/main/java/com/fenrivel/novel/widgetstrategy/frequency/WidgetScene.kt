package com.fenrivel.novel.widgetstrategy.frequency

import dateutil.DateHelper

/** A scene whose add-widget prompts the frequency control counts; [value] is its key in the records. */
data class WidgetScene(val value: String) {
    companion object {
        val coinColdStart = WidgetScene("coin_cold_start")
        val coinReward = WidgetScene("coin_reward")
        /** The record that the coin widget's two scenes share when their frequency is shared. */
        val coinShared = WidgetScene("coin_shared")
        val widgetAddHighCost = WidgetScene("widget_add_high_cost")
    }
}

/** Scene names as the settings give them. */
object FrequencyUtils {
    object Scenes {
        fun appLaunch(): String = "app_launch"
    }

    fun matchesScene(scene: String, target: String): Boolean = scene.equals(target, ignoreCase = true)
}

/** One day's shows: [day] is the day's local midnight, [lastTime] the last show. */
open class BaseWidgetAddShowDayData(
    val bucketKey: String = "",
    val day: Long = 0L,
    var count: Int = 0,
    var lastTime: Long = 0L,
) {
    /** The frequency checks read the day and the last show under these names. */
    val date: Long get() = day
    val lastShowTime: Long get() = lastTime
}

class GlobalWidgetAddShowDayData(bucketKey: String = "", day: Long = 0L, count: Int = 0, lastTime: Long = 0L) :
    BaseWidgetAddShowDayData(bucketKey, day, count, lastTime)

class SceneWidgetAddDayData(val scene: String = "", bucketKey: String = "", day: Long = 0L, count: Int = 0, lastTime: Long = 0L) :
    BaseWidgetAddShowDayData(bucketKey, day, count, lastTime)

/** The days that the frequency checks compare, as local midnights. */
internal object WidgetAddFrequencyMgr {
    fun getTodayDate(): Long = DateHelper.getTodayDate()
    fun getCurrentDate(): Long = getTodayDate()
    fun daysBefore(day: Long, days: Int): Long = DateHelper.offsetDate(day, -days)
    fun offsetDate(day: Long, days: Int): Long = DateHelper.offsetDate(day, days)
}

internal val widgetAddFrequencyMgr = WidgetAddFrequencyMgr
