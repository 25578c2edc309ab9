/*
 * Declares the service contract for reading, updating and syncing book read history and
 * continue-read data, plus uploading accumulated video play time. Callers reach the implementation
 * through the companion, where getService, get and getInstance all return the same instance,
 * looked up once from ServiceManager. Results come back as RxJava Observable or Single streams,
 * with Single imported under an alias, so the caller chooses when the work runs by subscribing.
 */
package com.fenrivel.novel.pages.library.history

import continueread.ContinueReadApi
import continueread.VideoAccumulateTime
import continueread.ContinueReadSheetItem
import continueread.SeriesInfo
import progress.BookProgress
import bookidentity.BookIdentity
import bookref.BookRef
import readrecord.BookHistoryRecord

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.rpc.model.BookReadHistoryData

import io.reactivex.Single as OOOo80088
import io.reactivex.Observable

import kotlin.Unit

interface IBookHistoryRepository : IService {
    companion object {

        /**
         * The lookup runs once, when the companion is first used. The !! makes that step throw a
         * NullPointerException if no implementation is registered, so no accessor ever hands out
         * null.
         */
        private val service: IBookHistoryRepository =
            ServiceManager.getService(IBookHistoryRepository::class.java)!!

        fun getService(): IBookHistoryRepository {
            return service
        }

        fun get(): IBookHistoryRepository = service

        fun getInstance(): IBookHistoryRepository = service
    }


    /**
     * This takes the same inputs as updateReadHistory plus an entrance source string, and both
     * emit a list of book identities.
     */
    fun updateReadHistoryDeferred(
        id: String,
        bookType: BookRef,
        delError: Boolean,
        entranceSource: String
    ): Observable<List<BookIdentity>>

    fun updateReadHistory(
        id: String,
        bookType: BookRef,
        delError: Boolean
    ): Observable<List<BookIdentity>>

    fun requestHistoryObservable(type: Int): Observable<List<BookReadHistoryData>>

    fun requestHistoryWithoutCallback(type: Int)

    /**
     * The filter is called with a history record and its progress and returns a Boolean; the
     * result is a Single of progress entries.
     */
    fun getHistoryBookListByFilter(
        type: Int,
        bookFilter: Function2<BookHistoryRecord, BookProgress, Boolean>
    ): OOOo80088<List<BookProgress>>

    fun syncReadHistory(bookList: List<BookHistoryRecord>): Observable<List<BookIdentity>>
    fun getHistoryByTypeFromLocal(
        type: Int,
        url: String,
        isSingleSeries: Boolean,
        isContinueRead: Boolean
    ): OOOo80088<List<BookHistoryRecord>>

    fun registerReadHistoryUpdateListener(listener: ContinueReadApi)
    fun getContinueReadSheetDataFromServer(url: String): Observable<List<ContinueReadSheetItem>>
    fun getLatestRecommendInfo(): HashMap<String, String>

    fun uploadPlayerAccumulateAddTime(
        video_ids: List<VideoAccumulateTime>,
        seriesInfo: SeriesInfo
    ): Observable<Unit>

}
