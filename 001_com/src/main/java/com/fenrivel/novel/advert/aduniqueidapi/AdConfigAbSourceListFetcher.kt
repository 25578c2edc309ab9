package com.fenrivel.novel.advert.aduniqueidapi

import com.bytedance.news.common.service.manager.IService

/**
 * Names the A/B sources that the ad-list request carries.
 */
interface AdConfigAbSourceListFetcher : IService {
    fun fetchAbSourceList(): List<String>
}
