/*
 * Every change to the liked list goes through update, which loads, edits and saves the whole JSON
 * list under the instance lock. An action marks its entry PENDING_ADD or PENDING_REMOVE before the
 * request. send settles that mark only when the server answers with success, so a failed or
 * unanswered action stays for sendPending. Reads and merges treat the pending marks as newer than
 * the server.
 */
package com.fenrivel.novel.pages.library.videolike

import app.error.ApiException2
import app.network.response.KeyValueStore
import com.belnevio.read.saas.ugc.model.DoArticleActionRequest
import com.belnevio.read.saas.ugc.model.DoArticleActionResponse
import com.belnevio.read.saas.ugc.model.GetVideoLikeListRequest
import com.belnevio.read.saas.ugc.rpc.UgcApiService
import com.fenrivel.novel.rpc.model.ApiErrorCode
import com.fenrivel.novel.user.base.IAcctManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import readrecord.VideoLikeModel

/**
 * The video-like manager: the user's liked episodes kept on the device (per user, newest first) and on the
 * server. A like or unlike is kept at once and sent; one that did not reach the server stays pending until
 * syncOffLineVideoLikeData sends it. requestVideoLikeList takes the server's list, keeping what is still pending.
 */
class PopSubManager private constructor() {
    private val gson = Gson()
    /**
     * Gson needs the TypeToken to read the stored JSON back as a list of VideoLikeModel rather
     * than of raw maps.
     */
    private val listType = object : TypeToken<List<VideoLikeModel>>() {}.type

    fun getVideoLikeListFromLocal(): Single<List<VideoLikeModel>> =
        Single.fromCallable { load().filter { it.syncState != VideoLikeModel.PENDING_REMOVE } }
            .subscribeOn(Schedulers.io())

    fun requestVideoLikeList() {
        UgcApiService.getVideoLikeList(GetVideoLikeListRequest())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.code == ApiErrorCode.SUCCESS) mergeServerList(response.data.list.orEmpty())
            }, { /* the local list stays as it is */ })
    }

    fun syncOffLineVideoLikeData() {
        Schedulers.io().scheduleDirect { sendPending() }
    }

    fun syncVideoLikeData() {
        Schedulers.io().scheduleDirect {
            sendPending()
            // Pending actions are sent before the server list is asked for, though the list
            // request then runs on its own.
            requestVideoLikeList()
        }
    }

    fun removeLikeAction(seriesId: String, videoId: String): Observable<DoArticleActionResponse> {
        // A video not in the list is left out locally, but the unlike is still sent.
        update { list -> list.find { it.videoId == videoId }?.syncState = VideoLikeModel.PENDING_REMOVE }
        return send(DoArticleActionRequest().also {
            it.seriesId = seriesId
            it.videoId = videoId
            it.actionType = DoArticleActionRequest.ACTION_CANCEL_LIKE
        })
    }

    fun addLikeAction(seriesId: String, videoId: String, videoLikeModel: VideoLikeModel): Observable<DoArticleActionResponse> {
        videoLikeModel.seriesId = seriesId
        videoLikeModel.videoId = videoId
        // A like time already set is kept; 0 means none and takes the current time.
        if (videoLikeModel.likeTime == 0L) videoLikeModel.likeTime = System.currentTimeMillis()
        videoLikeModel.syncState = VideoLikeModel.PENDING_ADD
        update { list ->
            list.removeAll { it.videoId == videoId }
            list.add(0, videoLikeModel)
        }
        return send(DoArticleActionRequest().also {
            it.seriesId = seriesId
            it.videoId = videoId
            it.like = videoLikeModel
        })
    }

    /** Sends the action; when the server took it, the local entry is marked synced (a like) or dropped (an unlike). */
    private fun send(request: DoArticleActionRequest): Observable<DoArticleActionResponse> =
        UgcApiService.doArticleAction(request)
            .subscribeOn(Schedulers.io())
            .doOnNext { response ->
                if (response.code != ApiErrorCode.SUCCESS) throw ApiException2(response.code.value, response.message.orEmpty())
                // Runs only after a success code, since the line above throws otherwise; the entry
                // is matched by video and pending state, so a newer opposite action on the same
                // video is left alone.
                update { list ->
                    if (request.actionType == DoArticleActionRequest.ACTION_CANCEL_LIKE) {
                        list.removeAll { it.videoId == request.videoId && it.syncState == VideoLikeModel.PENDING_REMOVE }
                    } else {
                        list.find { it.videoId == request.videoId && it.syncState == VideoLikeModel.PENDING_ADD }
                            ?.syncState = VideoLikeModel.SYNCED
                    }
                }
            }

    private fun sendPending() {
        load().filter { it.syncState != VideoLikeModel.SYNCED }.forEach { like ->
            val request = DoArticleActionRequest().also {
                it.seriesId = like.seriesId
                it.videoId = like.videoId
                if (like.syncState == VideoLikeModel.PENDING_REMOVE) {
                    it.actionType = DoArticleActionRequest.ACTION_CANCEL_LIKE
                } else {
                    it.like = like
                }
            }
            // Each request is awaited in turn; a failure is swallowed and the entry stays pending
            // for the next sync.
            runCatching { send(request).blockingFirst() }
        }
    }

    private fun mergeServerList(server: List<VideoLikeModel>) = update { list ->
        val pending = list.filter { it.syncState != VideoLikeModel.SYNCED }
        val pendingIds = pending.map { it.videoId }.toSet()
        list.clear()
        list.addAll(pending.filter { it.syncState == VideoLikeModel.PENDING_ADD })
        list.addAll(server.filter { it.videoId !in pendingIds }.onEach { it.syncState = VideoLikeModel.SYNCED })
        list.addAll(pending.filter { it.syncState == VideoLikeModel.PENDING_REMOVE })
    }

    private fun key() = "video_like_list_" + IAcctManager.instance().getUserId()

    private fun load(): MutableList<VideoLikeModel> = synchronized(this) {
        KeyValueStore.global().getString(key(), null)?.let { gson.fromJson<List<VideoLikeModel>>(it, listType) }
            ?.toMutableList() ?: mutableListOf()
    }

    /**
     * The lock spans load, change and store, so two updates cannot overwrite each other; load
     * takes the same lock again, which is allowed as the lock is reentrant.
     */
    private fun update(change: (MutableList<VideoLikeModel>) -> Unit) = synchronized(this) {
        val list = load()
        change(list)
        KeyValueStore.global().putString(key(), gson.toJson(list))
    }

    companion object {
        private val instance = PopSubManager()

        fun getInstance(): PopSubManager = instance
    }
}
