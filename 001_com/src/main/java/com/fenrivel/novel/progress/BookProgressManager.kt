/*
 * Keeps each user's reading progress per book in the local database and reconciles it with the
 * server's read history. Local changes go through addOrUpdateProgress, which saves rows under the
 * current account id and can refresh the bookshelf cache. uploadProgresses saves first, then
 * reports to the server and broadcasts a progress-change intent. Server history flows the other
 * way: getReadProgressFromServer maps the response through onGetServerProgress, which merges it
 * into the local rows by book id, book type and play module and saves the result. The reader-state
 * fields are shared with the callback classes that receive this manager, and release resets them.
 */
package com.fenrivel.novel.progress

import scheduler.TaskScheduler

import bookid.BookIdentifier as BookIdentity

import app.ensure.DebugConfig

import app.network.response.BackgroundExecutor
import app.network.response.Logger2
import app.network.response.LongParser
import util.ThreadChecker

import entity.BookEntity
import entity.BookProgress

import bookmodel.BookGenre
import bookmodel.ShelfBookType as BookRef
import app.broadcast.BroadcastHelper
import annotations.ReaderApi
import common.TripleKey
import app.error.ApiException2
import creation.CreationStatusConverter
import ioscheduler.IoScheduler

import android.content.Intent
import android.text.TextUtils

import com.bytedance.common.utility.collection.CollectionUtils
import com.bytedance.framwork.core.monitor.MonitorUtils
import com.bytedance.rpc.RpcException
import com.fenrivel.novel.base.BookTypeHelper
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.book.api.IBookDataManager
import com.fenrivel.novel.book.api.IBookProgress
import com.fenrivel.novel.db.DBManager
import com.fenrivel.novel.pages.library.bookshelf.IBookShelfRepository
import com.fenrivel.novel.pages.library.history.IBookHistoryRepository
import com.fenrivel.novel.rpc.model.BookType
import com.fenrivel.novel.rpc.model.DeleteUserReadHistoryRequest
import com.fenrivel.novel.rpc.model.DeleteUserReadHistoryResponse
import com.fenrivel.novel.rpc.model.GetUserReadHistoryRequest
import com.fenrivel.novel.rpc.model.HistoryInfo
import com.fenrivel.novel.rpc.model.PlayModuleType
import com.fenrivel.novel.rpc.model.ReadHistoryIdentifyData
import com.fenrivel.novel.rpc.model.ReadHistoryInfo
import com.fenrivel.novel.rpc.model.ReportUserReadHistoryRequest
import com.fenrivel.novel.rpc.model.ReportUserReadHistoryResponse
import com.fenrivel.novel.rpc.model.StatData
import com.fenrivel.novel.rpc.model.SyncUserReadHistoryRequest
import com.fenrivel.novel.rpc.model.SyncUserReadHistoryResponse
import com.fenrivel.novel.rpc.rpc.ReaderApiService
import com.fenrivel.novel.ssconfig.settings.v544.SingleFeedHistoryRouteV544Model
import com.fenrivel.novel.user.base.IAcctManager

import io.reactivex.Single as OOOo80088
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import org.json.JSONObject

class BookProgressManager : IBookProgress {

    companion object {
        const val TAG = "BookProgressManager"
    }

    /**
     * Placeholder with an empty book id and READ type; release and resetLastReader both fall back
     * to this same placeholder.
     */
    internal var lastProgressInReader = BookProgress("", BookRef.READ)
    /**
     * In-memory reader progress keyed by a String; resetLastReader removes entries by book id but
     * looks entries up by the title it is given.
     */
    internal val progressInReaderMap = mutableMapOf<String, BookProgress>()
    /**
     * Requests history for both read books and short plays in one call; only
     * syncReadHistoryAndProgress uses it.
     */
    private fun syncBookProgress(): Observable<SyncUserReadHistoryResponse> {
        val request = SyncUserReadHistoryRequest().apply {
            bookTypes = listOf(BookType.READ_BOOK, BookType.SHORT_PLAY)
        }
        return ReaderApiService.syncUserReadHistoryRxJava(request)
    }

    override fun release() {
        progressInReaderMap.clear()
        lastProgressInReader = BookProgress("", BookRef.READ)
    }

    /**
     * Refreshes the shelf from the repository's cache path for the current account, with no upload
     * of progress; the outcome is handled by the ShelfUpdateSuccess and ShelfUpdateError
     * consumers.
     */
    override fun updateBookShelfWithoutServer() {
        val accountId = IAcctManager.getInstance().getUserId()
        IBookShelfRepository.getInstance()
            .getBookshelfDataWithCache(accountId)
            .subscribe(Consumer(ShelfUpdateSuccess), Consumer(ShelfUpdateError))
    }

    fun updateProgressFromInit() {
        Logger2.d(TAG, "BPM updateProgresses()")
        // The Single is built from InitProgressSource on the io scheduler, and its result is
        // passed to InitProgressSuccess, which receives this manager.
        OOOo80088.create(InitProgressSource)
            .subscribeOn(IoScheduler.io())
            .subscribe(Consumer(InitProgressSuccess(this)), Consumer(InitProgressError))
    }

    /**
     * Starts three independent flows with no ordering between them: the server sync, a
     * TaskScheduler listener, and a read of local history mapped to progress.
     */
    override fun syncReadHistoryAndProgress() {
        val myAccId = IAcctManager.getInstance().getUserId()
        syncBookProgress()
            .subscribeOn(IoScheduler.io())
            .subscribe(
                Consumer<SyncUserReadHistoryResponse>(SyncHistorySuccess(myAccId, this)),
                    Consumer(SyncHistoryError)
            )
        // A new listener is added on every call, so each call of this method registers one more
        // ShelfSyncListener.
        TaskScheduler.instance().addListener(ShelfSyncListener(this, myAccId))
        // The local history result is moved to the io scheduler before HistoryToProgressFunction
        // converts it, so the mapping does not run on the caller's thread.
        IBookHistoryRepository.getInstance()
            .getHistoryByTypeFromLocal(1, "0", true, false)
            .observeOn(IoScheduler.io())
            .map(Function(HistoryToProgressFunction))
            .subscribe(Consumer(HistorySyncSuccess), Consumer(HistorySyncError))

    }

    /**
     * The stored play module is an Int, so this gives 2 for SINGLE_FEED and 0 for every other
     * value; uploadBookProgressToService turns 2 back into SINGLE_FEED.
     */
    private fun normalizePlayModuleType(type: PlayModuleType): Int {
        // Progress只认识“SINGLE_FEED” vs “不是SINGLE_FEED(UNKNOWN/未来新增等)”
        return if (type == PlayModuleType.SINGLE_FEED) 2 else 0
    }

    override fun getRequestTypesStr(tabId: Int): String = BookTypeHelper.getBookTypesForTab(tabId)
    override fun queryProgressesById(books: List<BookIdentity>): List<BookProgress> =
        DBManager.getProgressesById(IAcctManager.getInstance().getUserId(), books)

    /**
     * Builds new StatData objects field by field, so a progress does not share stat objects with
     * the response; a null list gives null and an empty list gives an empty list.
     */
    private fun copyStatDataList(src: List<StatData>?): List<StatData>? = src?.map { stat ->
        StatData().apply {
            statType = stat.statType
            statValue = stat.statValue
            statDataPosition = stat.statDataPosition
        }
    }

    /**
     * Only book id and RPC book type identify each entry, so chapter, timestamp and play module
     * have no effect on what is deleted.
     */
    fun deleteBookProgress(progresses: List<BookProgress>): Observable<DeleteUserReadHistoryResponse> {
        var array = mutableListOf<ReadHistoryIdentifyData>()
        progresses.forEach {
            array.add(ReadHistoryIdentifyData().apply {
                bookId = it.bookId
                bookType = it.bookType.rpcBookType
            })
        }
        val request = DeleteUserReadHistoryRequest().apply {
            identifyData = array
        }
        return ReaderApiService.deleteUserReadHistoryRxJava(request)
    }

    /**
     * An empty uid falls back to the signed-in account id.
     */
    override fun getProgressFromLocal(uid: String): List<BookProgress> =
        DBManager.getProgressesByUid(uid.ifEmpty { IAcctManager.getInstance().getUserId() })

    /**
     * RpcException is returned on at once and never reported; other errors become an
     * "error_bookprogress" monitor event.
     */
    internal fun reportErrProgress(throwable: Throwable) {
        if (throwable is RpcException) return
        val jsonObject = JSONObject()
        val categoryJsonObject = JSONObject()
        try {
            // Only ApiException2 carries the error code and logId, so other throwables report just
            // the message and stack text.
            if (throwable is ApiException2) {
                jsonObject.put("err_code", throwable.errorCode)
                jsonObject.put("logId", throwable.logId)
            }
            jsonObject.put("err_msg", throwable.toString())
            // The stack text is the throwable's message (empty if null), a newline, then Logger2's
            // stack trace string for the throwable.
            val stacktrace = StringBuilder(throwable.message.orEmpty()).apply {
                append("\n")
                append(Logger2.stackTraceString(throwable, 5))
            }
            jsonObject.put("stacktrace", stacktrace.toString())
            MonitorUtils.monitorEvent("error_bookprogress", jsonObject, null, categoryJsonObject)
            Logger2.w("reportErrProgress", "throwable=$stacktrace")
        } catch (e: Exception) {
        }
    }

    /**
     * Builds a fresh progress from one server entry; localFlag 0 and syncStatus 1 mark it as
     * already matching the server.
     */
    fun parseReadHistoryInfo(readHistoryInfo: ReadHistoryInfo): BookProgress {
        val bookProgress = BookProgress().apply {
            val bookInfo = readHistoryInfo.bookInfo
            bookId = bookInfo.id
            bookType = BookRef.findByValue(LongParser.parseIntOrDefault(bookInfo.bookType, 0))
            playModuleType = normalizePlayModuleType(readHistoryInfo.playModuleType)
            itemId = readHistoryInfo.lastReadItemInfo.itemId
            title = readHistoryInfo.lastReadItemInfo.title
            localFlag = 0
            syncStatus = 1
            // The server chapter order is 1-based: "3" becomes index 2, and an unparseable value
            // takes the default 1 and becomes index 0.
            chapterIndex =
                LongParser.parseIntOrDefault(readHistoryInfo.lastReadItemInfo.realChapterOrder, 1) - 1
            // A timestamp that fails to parse is replaced by the current time, so the entry sorts
            // as just read.
            try {
                readTimestampMs = readHistoryInfo.lastReadItemInfo.readTimestampMs.toLong()
            } catch (e: Exception) {
                readTimestampMs = System.currentTimeMillis()
                e.printStackTrace()
            }
            // Here the percentage comes from bookInfo.readProgress, whereas
            // updateBookProgressFromServer reads lastReadItemInfo.progressRate.
            try {
                readProgress = readHistoryInfo.bookInfo.readProgress.toFloat()
            } catch (e: Exception) {
                readProgress = 0.0f
                e.printStackTrace()
            }
            bookName = readHistoryInfo.bookInfo.name
            coverUrl = readHistoryInfo.bookInfo.thumbUrl
            creationStatus = CreationStatusConverter.convert(readHistoryInfo.bookInfo.creationStatus)
            bookStatus = readHistoryInfo.bookInfo.bookStatus
            bookAbstract = readHistoryInfo.bookInfo.mAbstract ?: ""
            coverStatInfos = copyStatDataList(readHistoryInfo.bookInfo.coverStatInfos)
            var serverGenre: Int
            // The genre is taken from the server; in debug mode a difference from the fresh
            // object's default genre is logged first, and a non-numeric genre falls back to NOVEL.
            serverGenre = try {
                if (this.genre != readHistoryInfo.bookInfo.genre.toInt() && DebugConfig.isDebugMode()) {
                    Logger2.d("progressGenreChanged",
                        "id:${this.bookId}" +
                                " bookProgress.genre:${this.genre}" +
                                " realBookHistory.genre:${readHistoryInfo.bookInfo.genre.toInt()}")
                    Logger2.stopTimer("progressGenreChanged")
                }
                readHistoryInfo.bookInfo.genre.toInt()
            } catch (ex: Exception) {
                BookGenre.NOVEL.value
            }
            this.genre = serverGenre
        }
        return bookProgress
    }

    override fun addOrUpdateProgress(progresses: BookProgress, shouldExecuteTask: Boolean) {
        addOrUpdateProgress(listOf(progresses), shouldExecuteTask)
    }

    /**
     * The Single is built from BookReadRateSource, which receives this manager and the book key.
     */
    override fun getBookReadProgressRateById(bookId: String, bookType: BookRef): OOOo80088<Float> =
        OOOo80088.create(BookReadRateSource(this, bookId, bookType))

    override fun querySingleProgressByIdObservable(bookId: String, bookType: BookRef): Observable<BookProgress> =
        Observable.create(QuerySingleProgressSource(this, bookId, bookType))

    /**
     * The removal uses the book id, but the new last progress is looked up with bookTitle as the
     * key; when no entry has that key the empty placeholder is used.
     */
    override fun resetLastReader(bookId: String, bookTitle: String) {
        progressInReaderMap.remove(bookId)
        lastProgressInReader = progressInReaderMap[bookTitle] ?: BookProgress("", BookRef.READ)
    }

    override fun requestAllBookReadProgress(allSync: Boolean, shouldBroadCast: Boolean) {
        Logger2.v("%1s requestBookReadProgress", TAG)
        // Tab 1 picks the request's book types; ReadProgressSuccess gets shouldBroadCast to decide
        // whether to broadcast after the merge.
        getReadProgressFromServer(1, allSync)
            .subscribeOn(IoScheduler.io())
            .observeOn(IoScheduler.io())
            .subscribe(Consumer(ReadProgressSuccess(shouldBroadCast)),
                Consumer<Throwable>(ReadProgressError0))
    }

    @ReaderApi
    override fun updateProgressInReader(
        progress: BookProgress?,
        forceUpdate: Boolean
    ) {
        Logger2.w(TAG, "updateProgressInReader:$progress")
        // A null progress is ignored; forceUpdate is not read here.
        progress ?: return

        UpdateReaderRunnable(progress, this).let {
            // On the main thread the work is handed to BackgroundExecutor; on any other thread it
            // runs inline before this method returns.
            if (ThreadChecker.isMainThread()) BackgroundExecutor.execute(it) else it.run()
        }
    }

    private fun uploadBookProgressToService(
        progresses: List<BookProgress>,
        singleColFilter: Boolean = false
    ): Observable<ReportUserReadHistoryResponse> {
        var array = mutableListOf<HistoryInfo>()
        progresses.forEach {
            HistoryInfo().apply {
                bookId = it.bookId
                itemId = it.itemId
                // Turns the 0-based index back into the server's 1-based order: index 2 is sent as
                // "3".
                itemOrder = (it.chapterIndex + 1).toString()
                bookType = it.bookType.rpcBookType
                readTimestampMs = it.readTimestampMs
                val useSingleCol = it.playModuleType == 2
                playModuleType = if (useSingleCol) PlayModuleType.SINGLE_FEED else PlayModuleType.UNKNOWN

                // singleColOnly is set only when the caller asks for it, the entry is single-feed
                // (stored 2), and the SingleFeedHistoryRouteV544Model setting enables it.
                singleColOnly = singleColFilter && useSingleCol &&
                        SingleFeedHistoryRouteV544Model.isSingleColOnlyEnabled()
            }.also { array.add(it) }
        }
        val request = ReportUserReadHistoryRequest().apply {
            historyInfos = array
        }
        return ReaderApiService.reportUserReadHistoryRxJava(request)
    }

    override fun addOrUpdateProgress(
        progresses: List<BookProgress>,
        shouldExecuteTask: Boolean
    ) {
        Logger2.d(TAG, "addOrUpdateProgress total:${progresses.size}")
        // A null or empty list returns before any database write or shelf refresh.
        if (CollectionUtils.isEmpty(progresses)) {
            return
        }
        // Rows are saved under the signed-in account id, not under any uid carried by the progress
        // objects.
        DBManager.saveProgresses(IAcctManager.getInstance().getUserId(), progresses)
        Logger2.d(TAG, "progressDao.addOrUpdateProgress() total:${progresses.size}")
        // When requested, the shelf cache is reloaded for the current account with true as the
        // second argument, and the outcome goes to the ShelfCache consumers.
        if (shouldExecuteTask) {
            IBookShelfRepository.getInstance()
                .getBookshelfDataWithCache(IAcctManager.getInstance().getUserId(), true)
                .subscribe(Consumer(ShelfCacheSuccess), Consumer(ShelfCacheError))
        }
    }

    override fun getProgressFromLocal(uid: String, bookTypes: List<BookRef>): List<BookProgress> =
        DBManager.getProgressesByTypes(uid.ifEmpty { IAcctManager.getInstance().getUserId() }, bookTypes)

    override fun getReadProgressFromServer(
        tabId: Int,
        allSync: Boolean
    ): Observable<List<ReadHistoryInfo>> {
        val myAccId: String = IAcctManager.getInstance().getUserId()
        val request = GetUserReadHistoryRequest().apply {
            bookTypes = BookTypeHelper.getBookTypesForTab(tabId)
            withSingleColHistory = SingleFeedHistoryRouteV544Model.isWithSingleColHistory()
        }
        // doOnError only passes the error to ReadProgressErrorHandler; the error still reaches the
        // subscriber.
        return ReaderApiService.getUserReadHistoryRxJava(request)
            .map(Function(ReadProgressMapper(myAccId, this, allSync)))
            .doOnError(Consumer<Throwable>(ReadProgressErrorHandler(this)))
    }

    /**
     * Looks up one book by id and type and returns the first row, or null when there is none.
     */
    override fun querySingleProgressById(bookId: String, bookType: BookRef): BookProgress? {
        val bookProgresses = queryProgressesById(listOf(BookIdentity(bookId, bookType)))
        if (CollectionUtils.isEmpty(bookProgresses)) {
            Logger2.v("%1s bookid %2s has no local progress", TAG, bookId)
            return null
        }
        Logger2.v("query one book progress %1s %2s %3s", TAG, bookId, bookProgresses[0])
        return bookProgresses[0]
    }

    /**
     * Book metadata is always refreshed, but position fields change only when the server read is
     * not older than the local one.
     */
    private fun updateBookProgressFromServer(
        bookProgress: BookProgress,
        readHistoryInfo: ReadHistoryInfo
    ) {
        bookProgress.let {
            it.bookName = readHistoryInfo.bookInfo.name
            it.coverUrl = readHistoryInfo.bookInfo.thumbUrl
            it.bookAbstract = readHistoryInfo.bookInfo.mAbstract ?: ""
            it.creationStatus =
                CreationStatusConverter.convert(readHistoryInfo.bookInfo.creationStatus)
            it.bookStatus = readHistoryInfo.bookInfo.bookStatus
            it.coverStatInfos = copyStatDataList(readHistoryInfo.bookInfo.coverStatInfos)
            // An unparseable server timestamp becomes 0, so any positive local timestamp wins; for
            // example, local 2000 against server 1500 keeps the local position, and equal values
            // let the server overwrite it.
            val readTime = LongParser.parseLongOrDefault(readHistoryInfo.lastReadItemInfo.readTimestampMs, 0L)
            // A newer local read position is kept as it is
            if (it.readTimestampMs > readTime) return
            it.readTimestampMs = readTime
            it.itemId = readHistoryInfo.lastReadItemInfo.itemId
            it.title = readHistoryInfo.lastReadItemInfo.title
            // The default is the current index plus one, so a bad order string leaves the index
            // unchanged: index 4 gives default 5, and 5 - 1 gives 4.
            it.chapterIndex = LongParser.parseIntOrDefault(
                readHistoryInfo.lastReadItemInfo.realChapterOrder,
                it.chapterIndex + 1
            ) - 1
            // An empty progressRate leaves readProgress as it is; a non-numeric one sets it to 0.
            if (!TextUtils.isEmpty(readHistoryInfo.lastReadItemInfo.progressRate)) {
                it.readProgress =
                    LongParser.parseDoubleOrDefault(
                        readHistoryInfo.lastReadItemInfo.progressRate,
                        0.0
                    )
                        .toFloat()
            }
            it.syncStatus = 1
        }
    }

    override fun getProgressFromLocal(uid: String, bookType:BookRef): List<BookProgress> =
        DBManager.getProgressesByTypes(uid.ifEmpty { IAcctManager.getInstance().getUserId() }, listOf(bookType))

    /**
     * Marks every entry synced (1) or unsynced (0) and saves them; shouldBroadCast is passed on as
     * shouldExecuteTask, so it decides whether the shelf cache is reloaded.
     */
    internal fun updateLocalProgressSyncStatus(
        progresses: List<BookProgress>,
        success: Boolean,
        shouldBroadCast: Boolean
    ) {
        progresses.forEach { it.syncStatus = if (success) 1 else 0 }
        addOrUpdateProgress(progresses, shouldBroadCast)
        if (success) {
            // On success the widget is updated with the first entry only, and the shelf is
            // refreshed from cache.
            IAppWidgetMgr.getInstance().updateSingleBookProgress(progresses[0])
            updateBookShelfWithoutServer()
        }
    }

    /**
     * Request type 1 merges server history into the list; any other value only marks every local
     * entry as unsynced.
     */
    private fun mergeBookProgress(
        localProgresses: MutableList<BookProgress>,
        readHistoryInfos: List<ReadHistoryInfo>,
        onRequestType: Int
    ) {
        if (onRequestType == 1) {
            // Keys are book id, type and play module, so the same book in single-feed mode and in
            // other modes stays two rows; a later local entry with the same key replaces an
            // earlier one.
            val serverMap = mutableMapOf<TripleKey<String, BookRef, Int>, BookProgress>()
            localProgresses.forEach {
                serverMap[TripleKey(
                    it.bookId,
                    it.bookType,
                    it.playModuleType
                )] = it
            }
            readHistoryInfos.forEach {
                val bookProgress = serverMap[TripleKey(
                    it.bookInfo.id,
                    BookRef.findByValue(LongParser.parseIntOrDefault(it.bookInfo.bookType, 0)),
                    normalizePlayModuleType(it.playModuleType)
                )]
                // A server entry with no local match becomes a new progress; a matched one updates
                // the local object in place.
                if (bookProgress == null) {
                    serverMap[TripleKey(
                        it.bookInfo.id,
                        BookRef.findByValue(
                            LongParser.parseIntOrDefault(
                                it.bookInfo.bookType,
                                0
                            )
                        ),
                        normalizePlayModuleType(it.playModuleType)
                    )] = parseReadHistoryInfo(it)

                } else {
                    updateBookProgressFromServer(bookProgress, it)
                }
            }
            // The caller's list is refilled in place, with local keys first and new server entries
            // after them, in the insertion order of the map.
            localProgresses.clear()
            localProgresses.addAll(serverMap.values)
        } else {
            localProgresses.forEach { it.syncStatus = 0 }
        }
    }

    override fun getProgressFromLocalBySource(
        uid: String,
        bookTypes: List<BookRef>,
        forNovel: Boolean,
        forMedia: Boolean
    ): List<BookProgress> = DBManager.getProgressesBySource(
        uid.ifEmpty { IAcctManager.getInstance().getUserId() },
        bookTypes,
        forNovel,
        forMedia
    )

    /**
     * The merge and the save use recentDataUid, which defaults to the signed-in account; uid is
     * passed only to BookEntity.fromApi.
     */
    internal fun onGetServerProgress(
        readHistoryInfos: List<ReadHistoryInfo>,
        allSync: Boolean,
        uid: String,
        recentDataUid: String = IAcctManager.getInstance().getUserId()
    ): List<BookProgress> {
        val localProgresses = mutableListOf<BookProgress>().apply {
            addAll(DBManager.getLocalProgresses(recentDataUid))
        }
        // Always merges with request type 1, and saves only when the merged list is not empty.
        mergeBookProgress(localProgresses, readHistoryInfos, 1)
        if (!localProgresses.isEmpty()) {
            DBManager.saveProgresses(recentDataUid, localProgresses)
        }
        // The shelf is refreshed only for a full sync that belongs to the signed-in account.
        if (allSync && IAcctManager.getInstance().getUserId() == recentDataUid) {
            updateBookShelfWithoutServer()
        }
        // The server's book info for each entry is written to the local book database under
        // recentDataUid.
        IBookDataManager.getInstance().updateLocalBookDB(readHistoryInfos.map {
            BookEntity.fromApi(
                it.bookInfo,
                uid,
                "progress"
            )
            it.bookInfo
        }, recentDataUid)
        val isMain = ThreadChecker.isMainThread()
        // In debug builds, calling this on the main thread ends in an IllegalStateException.
        if (DebugConfig.isDebugMode() && isMain) {
            throw IllegalStateException("Don't execute DBTask of sync in main thread!")
        }
        return localProgresses
    }

    override fun uploadProgresses(progress:BookProgress, uploadServer: Boolean, shouldBroadCast: Boolean, useSingleCol: Boolean) {
        // Throws at once on the main thread, before anything is saved.
        if (ThreadChecker.isMainThread()) {
            throw RuntimeException("Don't upload progresses in main thread!")
        }
        Logger2.v("BookProgressManager","update progress $progress")
        // The play module is stored as 2 for single-column and 0 otherwise; the saved row and the
        // upload both use this value.
        progress.playModuleType = if(useSingleCol) 2 else 0
        val bookProgresses = listOf(progress)
        addOrUpdateProgress(bookProgresses)
        // The server report and the broadcast happen only when uploadServer is true; UploadSuccess
        // and UploadError then update the sync status through this manager.
        if (uploadServer) {
            uploadBookProgressToService(bookProgresses, useSingleCol)
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.io())
                .subscribe(
                    Consumer<ReportUserReadHistoryResponse>(UploadSuccess(bookProgresses, shouldBroadCast, this)),
                     Consumer(UploadError(this, bookProgresses))
                )
            Logger2.d(TAG, "reader change book or chapter，updateProgresses()")
            // The local broadcast is sent right after subscribing, without waiting for the server
            // response, and carries the book id and the numeric book type.
            Intent("action_progress_change").also {
                it.putExtra("book_id", progress.bookId)
                it.putExtra("book_type", progress.bookType.value)
                BroadcastHelper.sendLocalBroadcast(it)
            }
        }
    }
}
