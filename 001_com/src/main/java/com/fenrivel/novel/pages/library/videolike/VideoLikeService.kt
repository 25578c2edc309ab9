/*
 * Implements the video like contract by passing each call, with its arguments unchanged, to the
 * PopSubManager singleton, which is fetched again through getInstance on every call. It keeps no
 * state, so caching, network access and error behaviour all come from PopSubManager, and the
 * streams it returns are the ones that manager builds.
 */
package com.fenrivel.novel.pages.library.videolike

import com.belnevio.read.saas.ugc.model.DoArticleActionResponse

import io.reactivex.Single as OOOo80088
import io.reactivex.Observable

import readrecord.VideoLikeModel

class VideoLikeService : IVideoLikeService {
    override fun getVideoLikeListFromLocal(): OOOo80088<List<VideoLikeModel>> {
        return PopSubManager.getInstance()
            .getVideoLikeListFromLocal()
    }

    override fun requestVideoLikeList() {
        PopSubManager.getInstance()
            .requestVideoLikeList()
    }

    override fun syncOffLineVideoLikeData() {
        PopSubManager.getInstance()
            .syncOffLineVideoLikeData()
    }

    override fun syncVideoLikeData() {
        PopSubManager.getInstance()
            .syncVideoLikeData()
    }

    override fun removeLikeAction(
        seriesId: String,
        videoId: String
    ): Observable<DoArticleActionResponse> {
        return PopSubManager.getInstance()
            .removeLikeAction(seriesId, videoId)
    }

    /**
     * The full like model travels with the series and video ids, so the manager gets the whole
     * liked item rather than only its keys.
     */
    override fun addLikeAction(
        seriesId: String,
        videoId: String,
        videoLikeModel: VideoLikeModel
    ): Observable<DoArticleActionResponse> {
        return PopSubManager.getInstance()
            .addLikeAction(seriesId, videoId, videoLikeModel)
    }
}
