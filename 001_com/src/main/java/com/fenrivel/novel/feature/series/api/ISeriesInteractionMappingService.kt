package com.fenrivel.novel.feature.series.api

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

/**
 * Keeps the series module's record of which videos are in the user's collection in step with the
 * bookshelf.
 */
interface ISeriesInteractionMappingService : IService {
    fun updateCollectionMapping(userId: String, bookId: String, bookType: Int, inCollection: Boolean)

    fun reconcileCollectionMapping(userId: String, bookId: String, bookType: Int, inCollection: Boolean)

    companion object {
        fun getInstance(): ISeriesInteractionMappingService =
            ServiceManager.getService(ISeriesInteractionMappingService::class.java)!!
    }
}
