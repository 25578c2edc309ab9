/*
 * Forwards recommendation calls, sending refresh and book clicks to RecommendBridge and real-time
 * features and reader-exit info to the RecommendInfoManager instance; it keeps no state.
 */
package com.fenrivel.novel.recommend

import com.fenrivel.novel.recommend.api.IRecommendService
import recommendation.RecommendBridge

class RecommendService : IRecommendService {
    override fun refreshRecommendInfRecord() {
        RecommendBridge.refresh()
    }

    override fun getRealTimeFeature(): String {
        return RecommendInfoManager.instance().realTimeFeature()
    }

    /**
     * A null bookId is passed on unchanged.
     */
    override fun trySaveExitReaderInfo(bookId: String?) {
        com.fenrivel.novel.recommend.RecommendInfoManager.instance()
            .saveExitReaderInfo(bookId)
    }

    override fun onClickBookInTalveTix(
        bookId: String,
        clickSceneDetail: Int,
        channelId: String,
        sceneMark: String?
    ) {
        RecommendBridge.onClickBook(bookId,
            clickSceneDetail,
            channelId,
            sceneMark)
    }

}
