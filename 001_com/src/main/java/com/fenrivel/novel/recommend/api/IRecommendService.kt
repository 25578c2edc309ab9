/*
 * Declares the recommendation operations that callers reach through the service manager's IService
 * lookup; RecommendService implements them.
 */
package com.fenrivel.novel.recommend.api

import com.bytedance.news.common.service.manager.IService

interface IRecommendService : IService {
    fun refreshRecommendInfRecord()

    fun getRealTimeFeature(): String

    fun trySaveExitReaderInfo(bookId: String?)

    fun onClickBookInTalveTix(
        bookId: String,
        clickSceneDetail: Int,
        channelId: String,
        sceneMark: String?
    );

    companion object {
    }
}
