package com.fenrivel.novel.advert.advipentry.api

import com.bytedance.news.common.service.manager.IService

/** Whether a high-value user's VIP entrance is weakened in a scene. */
interface ISeriesVipCloseApi : IService {
    fun isHighValueVipEntryWeakenEnable(scene: String): Boolean
}
