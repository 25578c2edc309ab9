package com.fenrivel.novel.advert.adutils.statistics

import com.bytedance.news.common.service.manager.IService

/**
 * How many ads the current user has been shown today.
 */
interface IAdShowCountCache : IService {
    fun getAdShowCount(): Int

    fun updateAdShowCount()
}
