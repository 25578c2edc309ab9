/*
 * Keeps the signed-in user's read history as progress rows in the book database and fills those
 * rows from the server's read-history list. A server fetch writes its entries as synced rows. The
 * lookups, filters and updates then read those rows back by user id rather than the response, so
 * each read reflects the last save.
 */
package com.fenrivel.novel.pages.library.history

import app.network.response.BackgroundExecutor
import app.network.response.LongParser
import app.network.response.Logger2
import bookid.BookIdentifier
import bookidentity.BookIdentity
import bookref.BookRef
import continueread.ContinueReadApi
import continueread.ContinueReadSheetItem
import continueread.SeriesInfo
import continueread.VideoAccumulateTime
import com.fenrivel.novel.db.DBManager
import com.fenrivel.novel.rpc.model.BookReadHistoryData
import com.fenrivel.novel.rpc.model.GetUserReadHistoryRequest
import com.fenrivel.novel.rpc.model.PlayModuleType
import com.fenrivel.novel.rpc.model.ReadHistoryInfo
import com.fenrivel.novel.rpc.rpc.ReaderApiService
import com.fenrivel.novel.user.base.IAcctManager
import io.reactivex.Observable
import io.reactivex.Single
import progress.BookProgress
import readrecord.BookHistoryRecord

/**
 * The read history: fetched from the server's read-history list and kept in the book database's progress rows of
 * the signed-in user, where the progress lookups read it.
 */
class BookHistoryRepository : IBookHistoryRepository {
    private val listeners = mutableListOf<ContinueReadApi>()
    private val latestRecommendInfo = HashMap<String, String>()

    override fun updateReadHistoryDeferred(
        id: String,
        bookType: BookRef,
        delError: Boolean,
        entranceSource: String
    ): Observable<List<BookIdentity>> = updateReadHistory(id, bookType, delError)

    /** Fetches the history again and gives the books with this id that it now holds. */
    override fun updateReadHistory(id: String, bookType: BookRef, delError: Boolean): Observable<List<BookIdentity>> =
        requestHistoryObservable(1).map {
            // The history is fetched again, then the local rows are filtered to this id; a book
            // not in the history gives an empty list.
            getLocal().filter { it.bookId == id }.map { BookIdentifier(it.bookId, it.bookType) }
        }

    override fun requestHistoryObservable(type: Int): Observable<List<BookReadHistoryData>> {
        // The user id is read before the request, so the rows go to the user signed in when it
        // started.
        val userId = IAcctManager.getInstance().getUserId()
        val request = GetUserReadHistoryRequest().apply {
            withSingleColHistory = true
        }
        return ReaderApiService.getUserReadHistoryRxJava(request).map { response ->
            DBManager.saveProgresses(userId, response.data.orEmpty().map(::toProgress))
            // The observable emits an empty list after saving; callers read the saved rows from
            // the database instead.
            emptyList<BookReadHistoryData>()
        }
    }

    /**
     * Runs on the io scheduler; the result is dropped and a failure is only logged.
     */
    override fun requestHistoryWithoutCallback(type: Int) {
        requestHistoryObservable(type)
            .subscribeOn(BackgroundExecutor.io())
            .subscribe({}, { Logger2.w(TAG, "requestHistory failed: $it") })
    }

    override fun getHistoryBookListByFilter(
        type: Int,
        bookFilter: Function2<BookHistoryRecord, BookProgress, Boolean>
    ): Single<List<BookProgress>> = Single.fromCallable { getLocal().filter { bookFilter(it, it) } }

    override fun syncReadHistory(bookList: List<BookHistoryRecord>): Observable<List<BookIdentity>> =
        Observable.fromCallable {
            // The records are saved as given under the current user, then returned as book
            // identities.
            DBManager.saveProgresses(IAcctManager.getInstance().getUserId(), bookList)
            bookList.map { BookIdentifier(it.bookId, it.bookType) }
        }

    override fun getHistoryByTypeFromLocal(
        type: Int,
        url: String,
        isSingleSeries: Boolean,
        isContinueRead: Boolean
    ): Single<List<BookHistoryRecord>> = Single.fromCallable { getLocal() }

    override fun registerReadHistoryUpdateListener(listener: ContinueReadApi) {
        listeners += listener
    }

    override fun getContinueReadSheetDataFromServer(url: String): Observable<List<ContinueReadSheetItem>> =
        Observable.just(emptyList())

    override fun getLatestRecommendInfo(): HashMap<String, String> = latestRecommendInfo

    override fun uploadPlayerAccumulateAddTime(
        video_ids: List<VideoAccumulateTime>,
        seriesInfo: SeriesInfo
    ): Observable<Unit> = Observable.just(Unit)

    private fun getLocal(): List<BookProgress> = DBManager.getProgressesByUid(IAcctManager.getInstance().getUserId())

    /** A server entry as a synced progress row; the server's chapter order is 1-based. */
    private fun toProgress(info: ReadHistoryInfo) = BookProgress(info.bookInfo.id, info.bookInfo.bookType).apply {
        // The single-feed module maps to 2 and every other module to 0.
        playModuleType = if (info.playModuleType == PlayModuleType.SINGLE_FEED) 2 else 0
        itemId = info.lastReadItemInfo.itemId
        title = info.lastReadItemInfo.title
        // The server's 1-based order becomes a 0-based index: order 5 gives chapterIndex 4.
        chapterIndex = LongParser.parseInt(info.lastReadItemInfo.realChapterOrder, 1) - 1
        // A timestamp that is not a number falls back to the current time.
        readTimestampMs = info.lastReadItemInfo.readTimestampMs.toLongOrNull() ?: System.currentTimeMillis()
        localFlag = 0
        syncStatus = 1
    }

    companion object {
        private const val TAG = "BookHistoryRepository"
    }
}
