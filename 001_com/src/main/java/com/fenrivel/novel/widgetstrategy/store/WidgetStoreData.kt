package com.fenrivel.novel.widgetstrategy.store

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import dateutil.DateHelper

/** The start of the day [days] days before [now]: records older than it are dropped. */
internal object ValidStartTimeCalculator {
    fun calculate(now: Long, days: Int): Long = DateHelper.offsetDate(DateHelper.startOfDay(now), -days)
}

/** One recorded player action of the user: its type, time and series. */
class UserActionData(val type: Int = 0, val timeStamp: Long = 0L, val seriesId: String = "") {
    var episodeId: String? = null
        private set

    fun setVideoId(videoId: String) {
        episodeId = videoId
    }

    /** The day of the action, as its local midnight. */
    val date: Long get() = DateHelper.startOfDay(timeStamp)
}

/** Reads the recorded user actions. */
interface IWidgetUserActionRepository : IService {
    fun getDataList(predicate: (UserActionData) -> Boolean): List<UserActionData>
    fun getCount(predicate: (UserActionData) -> Boolean): Int

    companion object {
        fun getInstance(): IWidgetUserActionRepository = ServiceManager.getService(IWidgetUserActionRepository::class.java)
    }
}
