/*
 * Declares the video like service contract: reading the local like list as a Single, triggering
 * list requests and syncs, and adding or removing a like, which return an Observable of the action
 * response.
 */
package com.fenrivel.novel.pages.library.videolike

import com.bytedance.news.common.service.manager.IService
import com.belnevio.read.saas.ugc.model.DoArticleActionResponse

import io.reactivex.Single as OOOo80088
import io.reactivex.Observable

import readrecord.VideoLikeModel

interface IVideoLikeService : IService {

    companion object

    fun getVideoLikeListFromLocal(): OOOo80088<List<VideoLikeModel>>
    fun requestVideoLikeList()
    fun syncOffLineVideoLikeData()
    fun syncVideoLikeData()
    fun removeLikeAction(
        seriesId: String,
        videoId: String
    ): Observable<DoArticleActionResponse>

    fun addLikeAction(
        seriesId: String,
        videoId: String,
        videoLikeModel: VideoLikeModel
    ): Observable<DoArticleActionResponse>
}
