/*
 * Keeps the current user's bookshelf in step between a local database table and the server
 * bookshelf API, and turns stored rows plus reading progress into BookshelfModel lists that are
 * pushed to registered listeners on the main thread. Adds and deletes are sent in batches, and
 * each book's outcome is written back as a sync state: 0 for synced, 1 for added locally and
 * awaiting upload, 2 for deleted locally and awaiting upload. uploadOffBookshelfData replays those
 * states on connectivity changes, on alignment and on sync. Server fetches merge the remote list
 * into local rows and refresh book details. A per-user mutation counter, bumped by local add and
 * delete writes, lets a fetch that overlapped such a write return the local list instead of
 * merging, and short plays, anime and UGC videos also update a series collection mapping service
 * on adds, deletes and server merges.
 */
package com.fenrivel.novel.pages.library.bookshelf.repository

import android.content.Intent
import android.text.TextUtils
import bookid.BookIdentifier
import bookid.BookRequestModel
import bookmodel.ContentType
import bookmodel.ShelfBookType
import bookutils.BookUtils
import bookutils.TimeUtils
import app.broadcast.BroadcastHelper
import com.bytedance.apm.ApmAgent
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.dataplatform.ExperimentManager
import com.bytedance.dataplatform.ssconfig.Experiments
import com.bytedance.rpc.RpcException
import com.ss.android.messagebus.BusProvider
import com.ss.android.ugc.bytex.pthread.base.PThreadExecutorsUtils
import com.ss.android.ugc.bytex.thread_rename.base.DefaultThreadFactory
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.http.DataResult
import com.fenrivel.novel.book.api.IBookProgress
import com.fenrivel.novel.db.DBManager
import com.fenrivel.novel.feature.continueread.api.IContinueRead
import com.fenrivel.novel.feature.download.IDownload
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.feature.series.api.ISeriesInteractionMappingService
import com.fenrivel.novel.network.NetworkStatusManager
import com.fenrivel.novel.pages.library.bookshelf.IBookShelfRepository
import com.fenrivel.novel.pages.library.helper.LibraryInfoRecorder
import com.fenrivel.novel.rpc.model.AddBookshelfRequest
import com.fenrivel.novel.rpc.model.AddBookshelfResponse
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.ApiErrorCode
import com.fenrivel.novel.rpc.model.BookType
import com.fenrivel.novel.rpc.model.BookshelfBook
import com.fenrivel.novel.rpc.model.DeleteBookshelfRequest
import com.fenrivel.novel.rpc.model.DeleteBookshelfResponse
import com.fenrivel.novel.rpc.model.GetBookshelfRequest
import com.fenrivel.novel.rpc.model.SyncBookshelfRequest
import com.fenrivel.novel.rpc.rpc.BookApiService
import com.fenrivel.novel.ssconfig.settings.AppConfigAndroidModel
import com.fenrivel.novel.ssconfig.settings.v512.SeriesRightBarNetworkOptV512Model
import com.fenrivel.novel.user.api.IReadInfoRecorder
import com.fenrivel.novel.user.base.IAcctManager
import app.network.response.ApiResponseUtils
import app.network.response.CollectionUtils2
import common.ErrorCodeUtils
import app.network.response.FeatureSwitch
import common.HttpLogger
import app.network.response.JsonUtils
import app.network.response.LongParser
import common.MainThreadUtils
import common.NetworkListener
import common.NetworkMonitor
import dao.BookshelfBookInfo
import app.ensure.AppEnvSwitcher
import app.ensure.DebugConfig
import entity.BookEntity
import entity.BookProgress
import entity.BookshelfEntity
import errors.ErrorCodeException
import events.BookshelfAddEvent
import events.BookshelfDeleteEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import mainthread.MainScheduler
import org.json.JSONObject
import prefs.PrefsUtils
import app.network.response.BackgroundExecutor
import service.ServiceProvider
import shelf.BookshelfErrorReporter
import shelf.BookshelfOperationListener
import shelf.BookshelfUpdateListener
import shelfmodel.BookshelfModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max

/**
 * Registers itself with NetworkMonitor in init, so constructing an instance starts network
 * callbacks; the listener set, the network flag and the mutation counters are per-instance state
 * shared by the methods below.
 */
class BookShelfRepository : IBookShelfRepository, NetworkListener {

    companion object {
        const val TAG = "BookshelfManager"
        const val OFFLINE_TAG = "OfflineBookshelf"
        /**
         * Upper size of each batch passed to CollectionUtils2.divideList when add and delete
         * requests are split.
         */
        const val MAX_ADD_DELETE_COUNT = 50
        /**
         * Stored-value sentinel for first_open_time; isNewUser treats reading it back as the very
         * first launch.
         */
        const val DEFAULT_FIRST_OPEN_TIME = -1L

        /**
         * Resolves the registered IBookShelfRepository implementation and casts it, so this throws
         * ClassCastException if a different implementation is registered; the synchronized lazy
         * performs the lookup once.
         */
        val instance: BookShelfRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            return@lazy IBookShelfRepository.getInstance() as BookShelfRepository
        }
    }

    /**
     * Null until a server fetch returns a non-empty shelf and is merged; from then on it holds
     * that response's channel_id and its logID as request_id.
     */
    override var recommendInfo: Map<String, String>? = null
        private set

    /**
     * Insertion-ordered and ignoring duplicate registrations; dispatchDataUpdate iterates a copy,
     * so a listener may unregister while it is being notified.
     */
    private val bookshelfUpdateListeners: MutableSet<BookshelfUpdateListener> = linkedSetOf()

    /**
     * One worker thread, used only by isInLocalBookShelf, so those lookups run one at a time in
     * submission order.
     */
    private val dbThreadPoolExecutor: ExecutorService =
        PThreadExecutorsUtils.newSingleThreadExecutor(DefaultThreadFactory("BookShelfRepository"))

    /**
     * Per-user counters of local shelf writes; getServerBookshelfData reads one before its request
     * and again before merging, and any difference marks the response as stale.
     */
    private val bookshelfMutationVersions: ConcurrentHashMap<String, AtomicLong> = ConcurrentHashMap()

    override fun getTodayAddBookshelfCount(): Int {
        return LibraryInfoRecorder.getInstance().getTodayAddBookshelfCount()
    }

    /**
     * Returns the database rows without the sync-state and content-type filtering that
     * loadBookshelfModelList applies.
     */
    override fun getBookShelves(): MutableList<BookshelfEntity> {
        return DBManager.queryBookshelfList(IAcctManager.getInstance().getUserId())
    }

    /**
     * Picks the vids string by priority: a non-empty debug override wins, then the exposure info
     * recorded for the experiment key, then the vids of the experiment config read with false as
     * its argument.
     */
    private fun getExperimentV464Vids(): String {
        val debugVids = DebugConfig.getInstance().getDebugVids()
        if (debugVids.isNotEmpty()) {
            return debugVids
        }

        val vids = ExperimentManager.getExposureInfo("builtin_book_shelf_tab_anchor_v464")
        if (vids != null) {
            return vids
        }

        return Experiments.getBuiltinBookshelfTabAnchorConfigV464(false).getVids()
    }

    // 本地离线书架数据的过期时间：14天
    private val expiredTime: Long = 14 * 24 * 3600 * 1000L

    /**
     * The first call ever stores now as first_open_time and reports true. Later calls report true
     * only while no more than 30 days have passed and is_entered_library is still false: first
     * opened 10 days ago without entering the library gives true, 31 days ago gives false whatever
     * the flag. The 1000L factor makes the 30-day product (2,592,000,000 ms) a Long, since it
     * would overflow Int.
     */
    fun isNewUser(): Boolean {
        val preferenceUtil = PrefsUtils.getSharedPreferences(BaseApplication.getContext(), "report_const")
        val firstOpenTime = preferenceUtil.getLong("first_open_time", DEFAULT_FIRST_OPEN_TIME)
        var isNew = true
        if (firstOpenTime == DEFAULT_FIRST_OPEN_TIME) {
            preferenceUtil.edit().putLong("first_open_time", System.currentTimeMillis()).apply()
        } else {
            val outLastTime = System.currentTimeMillis() - firstOpenTime > 30 * 24 * 3600 * 1000L
            val entered = preferenceUtil.getBoolean("is_entered_library", false)
            isNew = !outLastTime && !entered
        }
        HttpLogger.d(TAG, "isNewUser: $isNew")
        return isNew
    }

    /**
     * Sends a sync request and ignores its body, then uploads pending offline rows stored under
     * user id "0" on behalf of the current user, then loads the shelf with a server refresh.
     * Because getBookshelfDataWithCache may emit twice, subscribers can receive the local list
     * first and the merged server list after it.
     */
    override fun syncBookShelf(): Observable<MutableList<BookshelfModel>> {
        val userId = IAcctManager.getInstance().getUserId()
        HttpLogger.i(TAG, "syncAndLoadBookShelf uid=$userId")
        return BookApiService.syncBookshelf(SyncBookshelfRequest())
            .subscribeOn(BackgroundExecutor.io())
            .flatMap { uploadOffBookshelfData(userId, "0").toObservable() }
            .flatMap { getBookshelfDataWithCache(userId, true).map { pair -> pair.first } }
    }

    override fun registerBookshelfUpdateListener(listener: BookshelfUpdateListener) {
        bookshelfUpdateListeners.add(listener)
    }

    override fun unregisterBookshelfUpdateListener(listener: BookshelfUpdateListener) {
        bookshelfUpdateListeners.remove(listener)
    }

    /**
     * A user with no recorded write reads as version 0, so the first local write moves that user
     * to 1.
     */
    private fun currentBookshelfMutationVersion(userId: String): Long {
        return bookshelfMutationVersions[userId]?.get() ?: 0L
    }

    private fun markBookshelfMutation(userId: String) {
        bookshelfMutationVersions.getOrPut(userId) { AtomicLong(0L) }.incrementAndGet()
    }

    /**
     * Builds the list on the io scheduler; an exception thrown inside the create block reaches
     * subscribers as an error, as RxJava's create contract does for throwing emitters.
     */
    override fun getBookshelfLocalData(userId: String): Single<MutableList<BookshelfModel>> {
        return Single.create<MutableList<BookshelfModel>> {
            it.onSuccess(loadBookshelfModelList(userId))
        }.subscribeOn(BackgroundExecutor.io())
    }

    /**
     * Keeps the response's identifyData as the result data; addBookShelf reads it as the list of
     * books the server did not add, even when the response is a success.
     */
    private fun addBookShelfMapping(response: AddBookshelfResponse) =
        DataResult(
            response.code.value,
            response.data.identifyData,
            response.message
        ).also {
            HttpLogger.i(TAG, "[addBookShelf]request code = ${response.code.value}")
        }

    /**
     * Delete results carry only a code and a message; the Any() payload is not read by the callers
     * here.
     */
    private fun deleteBookShelfMapping(response: DeleteBookshelfResponse): DataResult<Any> {
        HttpLogger.i(TAG, "[deleteBookShelf]request code = ${response.code.value}")
        return DataResult(
            response.code.value,
            Any(),
            response.message
        )
    }

    /**
     * Entries whose bookInfo is null are skipped, so the result can be shorter than the input.
     */
    private fun bookShelfBookListToApiBookInfoList(bookShelfBookList: List<BookshelfBook>): MutableList<ApiBookInfo> {
        val apiBookInfoList: MutableList<ApiBookInfo> = mutableListOf()
        bookShelfBookList.forEach { bookshelfBook ->
            bookshelfBook.bookInfo?.also { bookApiInfo ->
                apiBookInfoList.add(bookApiInfo)
            }
        }
        return apiBookInfoList
    }

    /**
     * Does nothing when the download service is absent; only books of type READ have their
     * downloads removed, and other types on the list are left alone.
     */
    private fun deleteDownloaded(bookList: MutableList<BookIdentifier>) {
        val download = ServiceProvider.getService(IDownload::class.java) ?: return
        bookList.forEach {
            if (it.bookType == ShelfBookType.READ) {
                download.deleteBookDownload(it.bookId, -1)
            }
        }
    }

    /**
     * Description 更新书架的排序
     */
    override fun updateNewOrderFor(bookModel: BookIdentifier) {
        // Stamps the shelf row with the current time and writes it back, then reloads and
        // broadcasts the whole list; updateTime is the field mergeServerBookIdList sorts rows by
        // before writing them. A book not on the shelf returns without any dispatch. This write
        // goes straight to DBManager, so the mutation version is unchanged.
        val userId = IAcctManager.getInstance().getUserId()
        val targetBook = DBManager.queryBookshelf(userId, bookModel)
        if (targetBook == null) {
            return
        }
        targetBook.setUpdateTime(System.currentTimeMillis())
        DBManager.insertOrReplaceBookshelves(userId, targetBook)

        val itemDataList = loadBookshelfModelList(IAcctManager.getInstance().getUserId())
        dispatchDataUpdate(itemDataList)
    }

    /**
     * 清理无效数据，无效定义：本地书架未被服务端同步
     */
    private fun cleanInvalidBookshelves(vararg bookList: BookshelfEntity) {
        //把这本书从库里删除
        val userId = IAcctManager.getInstance().getUserId()
        // Splits the given rows by sync state: state 1 rows (added offline, not yet uploaded) are
        // kept and only logged, and every other row is deleted under the account's current user
        // id. For rows A (state 0), B (1) and C (2), the log lists A and C as invalid and B as
        // waiting, and A and C are deleted.
        val invalidBookList: MutableList<BookshelfEntity> = arrayListOf()
        val invalidBookIds = StringBuilder("InvalidBooks:")
        val waitSyncBookIds = StringBuilder("WaitSyncBooks:")

        bookList.forEach { book ->
            if (book.getSyncState() == 1) {
                waitSyncBookIds.append(book.getBookId()).append(",")
            } else {
                invalidBookIds.append(book.getBookId()).append(",")
                invalidBookList.add(book)
            }
        }
        HttpLogger.i(OFFLINE_TAG, "cleanInvalidBookshelves->$invalidBookIds be deleted! $waitSyncBookIds")

        // Deletes without bumping the mutation version; both callers are on the server-merge path.
        DBManager.deleteBookshelves(userId, *invalidBookList.toTypedArray())
    }

    /**
     * Routes through the registered repository instance with the interface's default scene and
     * observes the outcome on the main thread. On completion the listener gets onSuccess, a local
     * action_progress_change broadcast is sent and the shelf state is reported as isAdd with true;
     * on error the state is reported as the opposite of isAdd with false.
     */
    override fun addOrDeleteBookShelf(listener: BookshelfOperationListener): Disposable {
        val originBook = listener.getBookModel()
        val isAdd = listener.isAdd()
        val httpResult = if (isAdd) {
            IBookShelfRepository.getInstance().addBookShelf(IAcctManager.getInstance().getUserId(), listOf(originBook))
        } else {
            IBookShelfRepository.getInstance().deleteBookShelf(IAcctManager.getInstance().getUserId(), listOf(originBook))
        }.observeOn(MainScheduler.mainThread())

        return httpResult.subscribe({
            listener.onSuccess(isAdd)
            BroadcastHelper.sendLocalBroadcast(Intent("action_progress_change"))
            listener.onShelfStateChanged(isAdd, true)
        }, { e ->
            listener.onError(isAdd, e)
            listener.onShelfStateChanged(!isAdd, false)
        })
    }

    /**
     * Emits true only when there were no pending offline adds and the server fetch and merge then
     * succeeded. With pending adds it emits false without fetching; pending deletes do not block
     * the fetch, because uploadOffBookshelfData emits only the state-1 list. Errors are logged and
     * passed on.
     */
    override fun alignBookshelfDataFromService(userId: String): Single<Boolean> {
        HttpLogger.i(OFFLINE_TAG, "alignBookshelfDataFromService userId:$userId")
        return uploadOffBookshelfData(userId).flatMap { uploadList ->
            if (uploadList.isEmpty()) {
                getServerBookshelfData(userId).map { true }
            } else {
                Single.just(false)
            }
        }.doOnError { e ->
            HttpLogger.i(OFFLINE_TAG, "alignBookshelfDataFromService err:" + HttpLogger.getStackTrace(e))
        }
    }

    /**
     * Copies the listener set first so the loop runs over a snapshot, then posts one main-thread
     * callback per listener, all sharing the same list instance.
     */
    override fun dispatchDataUpdate(list: List<BookshelfModel>) {
        val listeners: List<BookshelfUpdateListener> = ArrayList(bookshelfUpdateListeners)
        if (listeners.isEmpty()) {
            HttpLogger.log("no body register bookshelf change , listenerList isEmpty")
            return
        }
        HttpLogger.log(
            "%s listeners register bookshelf change , bookshelf size = %s ",
            listeners.size,
            list.size
        )
        listeners.forEach {
            MainThreadUtils.post { it.onBookshelfUpdate(list) }
        }
    }

    /**
     * Seeded from the current status and then tracked by onNetworkConnect;
     * onAddToBookshelfFinished reads it to decide whether to refresh from the server.
     */
    private var isNetworkEnable: Boolean = NetworkStatusManager.getInstance().isNetworkAvailable()

    init {
        NetworkMonitor.getInstance().register(this)
    }

    /**
     * Any change in connectivity, to connected or to disconnected, starts a background upload of
     * pending offline rows for the current user; a repeated report of the same state does nothing.
     * The field is assigned after the comparison so the old value can still be tested.
     */
    override fun onNetworkConnect(isNetworkEnable: Boolean) {
        HttpLogger.i(
            OFFLINE_TAG,
            "onNetworkConnect connected:$isNetworkEnable oldValue:${this.isNetworkEnable}"
        )
        if (this.isNetworkEnable != isNetworkEnable) {
            uploadOffBookshelfData(IAcctManager.getInstance().getUserId()).subscribeOn(BackgroundExecutor.io())
                .subscribe()
        }
        this.isNetworkEnable = isNetworkEnable
    }

    /**
     * Description 从服务端拉取书架，并与本地书架合并
     */
    override fun getServerBookshelfData(userId: String): Single<MutableList<BookshelfModel>> {
        // Captured when this method is called, not when the Single is subscribed; the map step
        // compares it with the value at response time.
        val currentBookshelfMutationVersion = currentBookshelfMutationVersion(userId)
        val req = GetBookshelfRequest()
        // With the show-all switch the request asks for the NOT_SELECTED type value; otherwise it
        // sends a comma-joined list of the read, listen, short play and anime type values.
        if (FeatureSwitch.isShowAllBookTypes()) {
            req.bookTypes = BookType.NOT_SELECTED.value.toString()
        } else {
            req.bookTypes = listOf(
                BookType.READ_BOOK.value,
                BookType.LISTEN_BOOK.value,
                BookType.SHORT_PLAY.value,
                BookType.ANIME.value
            ).joinToString(",")
        }

        req.vids = getExperimentV464Vids()
        HttpLogger.i(TAG, "req->vids: ${req.vids}")
        val observable = BookApiService.getBookshelf(req)
        HttpLogger.i(TAG, "[getServerBookshelfData]start")
        return Single.fromObservable(observable)
            .map { response ->
                ApiResponseUtils.checkResponse(response, false)
                // This is the monitor the @Synchronized write helpers use, so the staleness check
                // and the merge that follows cannot interleave with local adds and deletes.
                // Example: the request starts at version 3, a local add during the request moves
                // the user to 4, nothing is written and subscribers get the current local list
                // instead.
                synchronized(this) {
                    // 请求期间本地书架有过改动，丢弃本次服务端结果
                    if (currentBookshelfMutationVersion != currentBookshelfMutationVersion(userId)) {
                        HttpLogger.i(
                            TAG,
                            "[getServerBookshelfData]skip stale response, requestMutationVersion=$currentBookshelfMutationVersion, currentMutationVersion=${currentBookshelfMutationVersion(userId)}"
                        )
                        loadBookshelfModelList(userId)
                    } else if (CollectionUtils2.isEmpty(response.data.bookShelfInfos)) {
                        HttpLogger.w(TAG, "get server bookshelf null, delete local bookshelf data resp = $response")
                        val localBooks = DBManager.queryBookshelfList(userId)
                        cleanInvalidBookshelves(*localBooks.toTypedArray())
                        reconcileRemoteCollectionMapping(
                            userId,
                            localBooks.filter { it.getSyncState() != 1 }
                                .map { BookIdentifier(it.getBookId(), it.getBookType()) },
                            false
                        )
                        mutableListOf()
                    } else {
                        HttpLogger.i(
                            TAG, "userId = %s get server bookshelf Id list size = %s", userId,
                            response.data.bookShelfInfos.size
                        )
                        // Shelf rows are merged first, then book details are upserted, and only
                        // then is the list rebuilt from the database, so it reflects both writes.
                        mergeServerBookIdList(userId, response.data.bookShelfInfos, response.logID)
                        updateBookDetail(userId, bookShelfBookListToApiBookInfoList(response.data.bookShelfInfos))
                        // recommendInfo is replaced only on this branch, so stale and empty
                        // responses leave the previous value in place.
                        recommendInfo = mapOf(
                            "channel_id" to response.data.channelId.toString(),
                            "request_id" to response.logID
                        )
                        loadBookshelfModelList(userId)
                    }
                }
            }
            .subscribeOn(BackgroundExecutor.io())
    }

    /**
     * Description 从本地获取书架信息
     */
    private fun loadBookshelfModelList(userId: String): MutableList<BookshelfModel> {
        //获取本地库里已存在的书籍列表
        val allLocalBooks = DBManager.queryBookshelfBookInfoList(userId)

        //短剧能力不可用时，需要将短剧、动画类书籍移除；同时过滤掉待删除的书
        val localBookList = if (ServiceProvider.getService(ISeries::class.java)?.getSeriesConfig()?.isEnabled() != true) {
            // Drops rows pending offline deletion (state 2) in every case; when the series service
            // is missing or its config is disabled, the != true test also drops short plays, anime
            // and UGC videos. The remaining rows keep the order the database returned them in.
            allLocalBooks.filter {
                it.getBookType() != ShelfBookType.SERIES && it.getBookType() != ShelfBookType.ANIME &&
                    it.getBookType() != ShelfBookType.UGC_VIDEO && it.getSyncState() != 2
            }
        } else {
            allLocalBooks.filter { it.getSyncState() != 2 }
        }

        // An empty shelf returns early, before the progress query is made.
        if (localBookList.isEmpty()) {
            return mutableListOf()
        }

        //本地库里书籍的id列表
        val localBooksMap = HashMap<BookIdentifier, BookshelfBookInfo>()
        // Keys combine id and type, so the same id stored under two types gives two separate
        // entries.
        val localBookIdList = localBookList.map { book ->
            val bookIdType = BookIdentifier(book.getBookId(), book.getBookType())
            localBooksMap[bookIdType] = book
            bookIdType
        }
        HttpLogger.v(TAG, "loadBookshelfModelList -> books from local:%s", localBooksMap.toString())

        val allBookIdList = localBookList.map { bookshelfModel ->
            BookIdentifier(bookshelfModel.getBookId(), bookshelfModel.getBookType())
        }

        // Progress is fetched in one batch for all kept books and indexed by id and type; a book
        // with no progress record gets null and falls back to the defaults in zipBookShelfModel.
        val bookProgresses = IBookProgress.getInstance().queryProgressesById(allBookIdList)
        HttpLogger.i(
            TAG,
            "loadBookshelfModelList -> load progress, allBookIdList:${allBookIdList.size},progressSize:${bookProgresses.size}"
        )
        val bookProgressMap = HashMap<BookIdentifier, BookProgress>()
        bookProgresses.forEach {
            bookProgressMap[BookIdentifier(it.bookId, it.bookType)] = it
        }

        val bookShelfModels: MutableList<BookshelfModel> = mutableListOf()
        val resultBookIdList: MutableList<String> = mutableListOf()
        // Builds one model per kept row in database order; the collected id list is only logged.
        localBookList.let {
            it.forEach { bookshelfModel ->
                val progress =
                    bookProgressMap[BookIdentifier(bookshelfModel.getBookId(), bookshelfModel.getBookType())]
                val book = zipBookShelfModel(bookshelfModel, progress)
                bookShelfModels.add(book)
                resultBookIdList.add(bookshelfModel.getBookId())
            }
        }
        HttpLogger.v(TAG, "loadBookshelfModelList complete %s", bookShelfModels)
        HttpLogger.i(TAG, "loadBookshelfModelList complete,bookIdList = %s", resultBookIdList)
        return bookShelfModels
    }

    /**
     * Reads the rows stored under fromUserId and re-sends those added offline (state 1) as userId.
     * When the series network optimisation is enabled it also re-sends offline deletes (state 2),
     * and removes rows not updated for 14 days, whatever their sync state, from the local table
     * along with their READ downloads. The add and delete calls are started and not awaited. The
     * Single emits the state-1 list, which alignBookshelfDataFromService tests for emptiness.
     */
    private fun uploadOffBookshelfData(userId: String, fromUserId: String = userId): Single<List<BookIdentifier>> {
        return Single.create { emitter ->
            val currentTimeMillis = System.currentTimeMillis()
            val uploadBooks = ArrayList<BookRequestModel>()
            val deleteBooks = ArrayList<BookRequestModel>()
            val expiredBooks = ArrayList<BookIdentifier>()
            HttpLogger.i(OFFLINE_TAG, "uploadOffBookshelfData-> userId:$userId fromUserId=$fromUserId")
            val uploadBooksStr = StringBuilder()
            val deleteBooksStr = StringBuilder()
            val localBooks = DBManager.queryBookshelfList(fromUserId)
            if (localBooks != null) {
                val isOptEnabled = SeriesRightBarNetworkOptV512Model.isEnabled()
                if (isOptEnabled) {
                    // A row counts as expired when now minus its updateTime is at least 14 days
                    // (1,209,600,000 ms): a row updated 15 days ago qualifies, one updated 13 days
                    // ago does not.
                    expiredBooks.addAll(
                        localBooks.filter { currentTimeMillis - it.getUpdateTime() >= expiredTime }
                            .map { BookIdentifier(it.getBookId(), it.getBookType()) }
                    )
                }
                // 同步状态 1：离线添加，待上传
                val pendingAddBooks = localBooks.filter { it.getSyncState() == 1 }
                uploadBooks.addAll(pendingAddBooks.map { BookRequestModel(it.getBookId(), it.getBookType(), null, null) })
                uploadBooksStr.append(pendingAddBooks.joinToString(",") { it.getBookId() })
                if (isOptEnabled) {
                    // 同步状态 2：离线删除，待上传
                    val pendingDeleteBooks = localBooks.filter { it.getSyncState() == 2 }
                    deleteBooks.addAll(pendingDeleteBooks.map { BookRequestModel(it.getBookId(), it.getBookType(), null, null) })
                    deleteBooksStr.append(pendingDeleteBooks.joinToString(",") { it.getBookId() })
                }
            }
            HttpLogger.i(
                OFFLINE_TAG,
                "uploadOffBookshelfData-> start sync book to service:$uploadBooksStr, deleteBooksStr:$deleteBooksStr invalidList:$expiredBooks"
            )
            if (uploadBooks.isNotEmpty()) {
                // The subscription is dropped; onAddToBookshelfFinished writes each book's outcome
                // to the table, marking books that fail again with a non-limit error as state 1
                // once more.
                addBookShelf(userId, uploadBooks).subscribe()
            }
            if (deleteBooks.isNotEmpty()) {
                deleteBookShelf(userId, deleteBooks).subscribe()
            }
            if (expiredBooks.isNotEmpty()) {
                // Expired rows are deleted under fromUserId through the synchronized helper, which
                // bumps that user's mutation version.
                deleteLocalBookshelf(fromUserId, expiredBooks)
                deleteDownloaded(expiredBooks)
            }
            // Emits the pending-add list at once, before the started requests finish, so success
            // here says nothing about whether the upload worked.
            emitter.onSuccess(uploadBooks)
        }
    }

    fun getBookShelf(bookId: String, bookType: ShelfBookType): BookshelfEntity? {
        val userId = IAcctManager.getInstance().getUserId()
        return DBManager.queryBookshelf(userId, BookIdentifier(bookId, bookType))
    }

    /**
     * Returns 0 when the book id or the progress is missing. Returns -1 when the progress chapter
     * id equals the book id and the book's creation status counts as finished. Otherwise it
     * converts the stored index to 1-based: chapterIndex 4 gives 5.
     */
    private fun getProgressChapterIndex(localBook: BookshelfBookInfo?, progress: BookProgress?): Int {
        return if (localBook == null || TextUtils.isEmpty(localBook.getBookId()) || progress == null) {
            0
        } else {
            if (progress.getChapterId() == localBook.getBookId() && BookUtils.isFinished(localBook.getCreationStatus())) {
                -1
            } else {
                progress.getChapterIndex() + 1 //本地存储为0-based
            }
        }
    }

    /**
     * A stored rate counts only inside (0, 1]: 0.35 is returned as is, while 0 or 1.2 fall through
     * to calcProgress with the progress chapter index (0 when there is no progress) and the serial
     * count. Any exception from that path yields -1.0.
     */
    private fun getRealProgress(book: BookshelfBookInfo, bookProgress: BookProgress?): Float {
        if (bookProgress != null && bookProgress.getProgressRate() > 0F && bookProgress.getProgressRate() <= 1F) {
            return bookProgress.getProgressRate()
        }

        return try {
            BookUtils.calcProgress(
                bookProgress?.getChapterIndex() ?: 0,
                book.getSerialCount().toInt()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            -1.0f
        }
    }

    /**
     * An empty list returns before the version bump, so a no-op write does not invalidate an
     * in-flight server fetch. A non-empty write bumps the version first and then writes, both
     * under the instance monitor.
     */
    @Synchronized
    private fun insertOrReplaceBookshelvesForLocalMutation(userId: String, bookshelfList: List<BookshelfEntity>) {
        if (bookshelfList.isEmpty()) {
            return
        }
        markBookshelfMutation(userId)
        DBManager.insertOrReplaceBookshelves(userId, *bookshelfList.toTypedArray())
    }

    /**
     * Description 查询下载状态
     */
    private fun queryDownloadStatus(bookId: String, bookType: Int): Int {
        // Returns 0 when the download service or the download record is missing. Comic status is
        // passed through unchanged; for other types a status of 1, 2 or 3 is reported as 0 when
        // hasDownloadedFile finds no file.
        val downloader = ServiceProvider.getService(IDownload::class.java) ?: return 0
        return downloader.queryDownloadInfo(bookId, bookType)
            ?.let { downloadHistoryInfo ->
                val downloadStatus = downloadHistoryInfo.getStatus()
                val status =
                    if (bookType == ContentType.COMIC.value) downloadStatus else if ((downloadStatus == 1 || downloadStatus == 2 || downloadStatus == 3) && !downloader.hasDownloadedFile(
                            bookId,
                            bookType
                        )
                    ) {
                        0
                    } else {
                        downloadStatus
                    }
                status
            } ?: 0
    }

    /**
     * Sends an APM event with the code, the message and an isOfflineOpt flag set to true; any
     * exception while building or sending it goes to ExceptionMonitor instead of reaching the
     * caller.
     */
    private fun reportAddBookshelfAbnormal(statusCode: Int?, message: String?) {
        try {
            ApmAgent.monitorEvent(
                "add_bookshelf_abnormal",
                JSONObject().putOpt("error_code", statusCode).putOpt("error_msg", message)
                    .putOpt("isOfflineOpt", true),
                null,
                null
            )
        } catch (ex: Exception) {
            ExceptionMonitor.ensureNotReachHere(ex)
        }
    }

    /**
     * The second element of every emitted pair is true. With an empty local shelf only the server
     * result is emitted. With local books and refreshFromServer, the local list comes first and
     * the merged server list second; a server error is reported and replaced by the local list
     * again, which ends the stream. Without refresh only the local list is emitted. Errors that
     * still escape, such as a failed fetch when the local list was empty, are reported by
     * doOnError and passed on.
     */
    override fun getBookshelfDataWithCache(
        userId: String,
        refreshFromServer: Boolean
    ): Observable<Pair<MutableList<BookshelfModel>, Boolean>> {
        // defer postpones the local read, and the mutation-version capture inside
        // getServerBookshelfData, until subscription on the io scheduler.
        val rpcLocalObservable = Observable.defer {
            HttpLogger.i(TAG, "[getBookshelfDataWithCache]start")
            val localList = loadBookshelfModelList(userId)
            val serverData = getServerBookshelfData(userId)
                .map { Pair(it, true) }
                .subscribeOn(BackgroundExecutor.io())
            if (localList.isEmpty()) {
                serverData.toObservable()
            } else if (refreshFromServer) {
                Observable.concat(Observable.just(localList to true), serverData.toObservable())
                    .onErrorReturn {
                        BookshelfErrorReporter.reportError("error_bookshelf", it)
                        localList to true
                    }
            } else {
                Observable.just(localList to true)
            }
        }.subscribeOn(BackgroundExecutor.io())

        return rpcLocalObservable.doOnError { e ->
            BookshelfErrorReporter.reportError("error_bookshelf", e)
        }
    }

    /**
     * True when a row exists with a non-empty id; no sync-state check is made here, unlike in
     * loadBookshelfModelList.
     */
    override fun hasBook(bookId: String, bookType: ShelfBookType): Boolean {
        val userId = IAcctManager.getInstance().getUserId()
        DBManager.queryBookshelf(
            userId,
            BookIdentifier(bookId, bookType)
        )?.let {
            return !TextUtils.isEmpty(it.getBookId())
        }
        return false
    }

    /**
     * Combines the shelf row and its progress into one model on the io scheduler; it emits only
     * when the row is found.
     */
    fun getSingleBookInShelf(bookId: String, bookType: ShelfBookType): Single<BookshelfModel> {
        return Single.create<BookshelfModel> { emitter ->
            val book = DBManager.queryBookshelfBookInfo(IAcctManager.getInstance().getUserId(), bookId, bookType)
            val progress = IBookProgress.getInstance().querySingleProgressById(bookId, bookType)
            if (book != null) {
                emitter.onSuccess(zipBookShelfModel(book, progress))
            }
        }.subscribeOn(BackgroundExecutor.io())
    }

    /**
     * A null or empty id emits false without a query; otherwise hasBook runs on the
     * dbThreadPoolExecutor thread. The !! is reached only after isEmpty has ruled out null.
     */
    override fun isInLocalBookShelf(bookId: String?, bookType: ShelfBookType): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            if (TextUtils.isEmpty(bookId)) {
                emitter.onSuccess(false)
            } else {
                emitter.onSuccess(hasBook(bookId!!, bookType))
            }
        }.subscribeOn(BackgroundExecutor.from(dbThreadPoolExecutor))
    }

    /**
     * Builds key-only entities (id and type with a fresh updateTime) for the delete call and bumps
     * the mutation version only when at least one book is given; the delete result is only logged.
     */
    @Synchronized
    private fun deleteLocalBookshelf(userId: String, bookList: MutableList<BookIdentifier>) {
        val deletedBookShelfList = bookList.map {
            val deletedModel = BookshelfEntity(it.bookId, it.bookType)
            deletedModel.setUpdateTime(System.currentTimeMillis())
            deletedModel
        }
        if (deletedBookShelfList.isNotEmpty()) {
            markBookshelfMutation(userId)
        }
        DBManager.deleteBookshelves(userId, *deletedBookShelfList.toTypedArray())
            .let { HttpLogger.d(TAG, "deleteLocalBookshelf result:$it") }
    }

    /**
     * Stamps every model in the batch with the same code, mutating the shared request objects that
     * addLocalBookshelf later reads. With -100, which addBookShelf assigns when the local shelf is
     * already full, the ids are logged together with the configured maximum.
     */
    private fun fillErrorCodeForBookModel(code: Int, bookList: List<BookRequestModel>) {
        val exceedBookIds = StringBuilder()
        bookList.forEach {
            it.errorCode = code
            // -100：本地书架数量超过上限
            if (code == -100) {
                exceedBookIds.append(it.bookId + ",")
            }
        }
        if (exceedBookIds.isNotEmpty()) {
            HttpLogger.i(
                OFFLINE_TAG,
                "this books is offline local exceed limit ${AppConfigAndroidModel.getConfig().getMaxLocalBookshelfCount()}:$exceedBookIds"
            )
        }
    }

    /**
     * Upserts book details by id: ids already in the books table are updated in place from the API
     * data, the rest are created from it, and all are written in one insert-or-replace call.
     */
    @Synchronized
    private fun updateBookDetail(userId: String, bookApiInfoList: MutableList<ApiBookInfo>) {
        val bookList = mutableListOf<BookEntity>()
        //查询已存在的书籍信息
        val bookIds = mutableListOf<String>().apply {
            bookApiInfoList.forEach {
                add(it.id)
            }
        }

        val existBookListMap = mutableMapOf<String, BookEntity?>().apply {
            DBManager.queryBooks(
                userId,
                *bookIds.toTypedArray()
            ).forEach {
                put(it.getBookId(), it)
            }
        }

        bookApiInfoList.forEach {
            var book = existBookListMap[it.id]
            if (book == null) {
                book =
                    BookEntity.fromApiBookInfo(it)
            } else {
                BookEntity.updateFromApiBookInfo(book, it)
            }
            bookList.add(book!!)
        }

        DBManager.insertOrReplaceBooks(
            userId,
            *bookList.toTypedArray()
        )
    }

    /**
     * Builds the display model from a shelf row and optional progress. A non-empty progress
     * chapter name switches the serial count to the progress record's value and turns off update
     * detection; otherwise the count is parsed from the row with 0 as fallback. The last read time
     * is the later of the two: 1000 on the row and 2000 on the progress give 2000, and missing
     * progress counts as 0.
     */
    @Suppress("UNCHECKED_CAST")
    private fun zipBookShelfModel(
        book: BookshelfBookInfo,
        bookProgress: BookProgress?
    ): BookshelfModel {
        val simpleData = bookProgress?.getChapterName()
        val hasSimpleData = !simpleData.isNullOrEmpty()
        return BookshelfModel(
            book.getBookId(), book.getBookType()
        ).apply {
            setContentType(book.getContentType())
            setBookName(book.getBookName())
            setLastReadTime(max(book.getLastReadTime(), bookProgress?.getUpdateTime() ?: 0L))
            setSerialCount(
                if (hasSimpleData) bookProgress?.getSerialCount() ?: 0 else LongParser.parseInt(
                    book.getSerialCount(),
                    0
                )
            )
            setAuthor(book.getAuthor())
            setProgress(getRealProgress(book, bookProgress))
            setChapterProgress(bookProgress?.getChapterProgress())
            setChapterIndex(getProgressChapterIndex(book, bookProgress))
            setCreationStatus(book.getCreationStatus())
            setCoverUrl(book.getCoverUrl())
            setDescription(book.getDescription())
            setCategory(book.getCategory())
            setTagInfo(book.getTagInfo())
            setLanguage(book.getLanguage())
            // Download status is looked up per book, so each model built costs one
            // download-service query.
            setDownloadStatus(queryDownloadStatus(book.getBookId(), book.getContentType()))
            setBookStatus(book.getBookStatus())

            // Only a book without a progress chapter name can be flagged as updated, and each
            // flagging also notifies IContinueRead for the book id.
            if (!hasSimpleData && BookUtils.hasUpdate(book.getLastSerialCount(), book.getLastChapterUpdateTime(), book.getSerialCount())) {
                setHasUpdate(true)
                IContinueRead.getInstance().onBookUpdateStatusChanged(getBookId(), true)
            }
            setSeriesInfo(book.getSeriesInfo())
            setRecommendReason(book.getRecommendReason() ?: "")
            setSubTitle(book.getSubTitle() ?: "")
            setIconTag(book.getIconTag() ?: "")
            setLabel(book.getLabel())
            //没拿到系列信息的动画视频，标记为无系列
            if (getSeriesInfo() == null && getContentType() == ContentType.ANIME_VIDEO.value) {
                markNoSeries()
            }
            setExtraInfo(book.getExtraInfo())
            // The stored report-params JSON is parsed as a Map and cast unchecked to Map<String,
            // Any>.
            setReportParams(JsonUtils.fromJson(book.getReportParamsJson(), Map::class.java) as Map<String, Any>?)
        }
    }

    /**
     * Writes the outcome of an add to the shelf table and mutates failedBooks. Books not in
     * failedBooks become state 0. Failed books with any code other than -100 or the over-size code
     * become state 1 and leave failedBooks, with a minimal book row added when none exists. Limit
     * failures are only logged and stay failed. Example: A succeeded, B hit a network error, C hit
     * the limit; A is state 0, B state 1, C is not written, failedBooks ends as [C], and [A, B] is
     * returned.
     */
    private fun addLocalBookshelf(
        userId: String,
        reqBookList: List<BookRequestModel>,
        failedBooks: CopyOnWriteArrayList<BookRequestModel>
    ): List<BookshelfEntity> {
        val bookshelfList = mutableListOf<BookshelfEntity>()
        val addedBookList = mutableListOf<BookEntity>()
        val existBookId = StringBuilder()
        val exceedBookIds = StringBuilder()
        val otherAddedBookIds = StringBuilder()

        reqBookList.forEach {
            if (!failedBooks.contains(it)) {
                //服务端添加成功的书，本地标记为已同步
                val bookshelf = BookshelfEntity(
                    it.bookId,
                    it.bookType
                )
                bookshelf.setUpdateTime(System.currentTimeMillis())
                bookshelf.setSyncState(0)
                bookshelfList.add(bookshelf)
                return@forEach
            }
            val errorCode = it.errorCode
            if (errorCode != -100 && errorCode != ApiErrorCode.BOOKAPI_BOOKSHELF_OVER_SIZE_ERROR.value) {
                //添加失败但未超过限制，先离线加入本地书架，等待同步
                val bookshelf = BookshelfEntity(
                    it.bookId,
                    it.bookType
                )
                bookshelf.setUpdateTime(System.currentTimeMillis())
                bookshelf.setSyncState(1)
                bookshelfList.add(bookshelf)

                otherAddedBookIds.append(it.bookId + ",")
                failedBooks.remove(it)
                //先查找本地是否存在
                if (DBManager.queryBook(userId, it.bookId) == null) {
                    val daoBook = BookEntity(it.bookId)
                    daoBook.setBookName(it.bookName)
                    daoBook.setThumbUrl(it.thumbUrl)
                    addedBookList.add(daoBook)
                    existBookId.append(daoBook.getBookId() + ",")
                    addedBookList.add(daoBook)
                }
                return@forEach
            }
            exceedBookIds.append(it.bookId + ",")
        }

        if (addedBookList.isNotEmpty()) {
            DBManager.insertOrReplaceBooks(
                userId,
                *addedBookList.toTypedArray()
            )
            HttpLogger.i(
                OFFLINE_TAG,
                "apply new t_books:$existBookId"
            )
        }

        if (exceedBookIds.isNotEmpty()) {
            HttpLogger.i(
                OFFLINE_TAG,
                "offline exceed bookshelf:$exceedBookIds"
            )
        }
        if (otherAddedBookIds.isNotEmpty()) {
            HttpLogger.i(
                OFFLINE_TAG,
                "add offline bookshelf:$otherAddedBookIds"
            )
        }
        // Written through the mutation helper, so an overlapping server fetch is discarded, and
        // the series-type books among them are marked as in the collection.
        if (bookshelfList.isNotEmpty()) {
            //更新书架表的数据
            insertOrReplaceBookshelvesForLocalMutation(userId, bookshelfList)
            dispatchCollectionMapping(userId, bookshelfList.map { BookIdentifier(it.getBookId(), it.getBookType()) }, true)
        }
        return bookshelfList
    }

    /**
     * Merges a server shelf into the local table. Rows missing from the server go to
     * cleanInvalidBookshelves, which keeps only state-1 rows; all missing rows then leave the
     * working map, so the kept state-1 rows stay in the table untouched. Each server book gets a
     * row: new ones take the server's last operate time, existing ones the later of both times and
     * sync state 0. Server extras supply addType and the embed pool id, rows are written oldest
     * first, and series mappings are reconciled for removed and server books.
     */
    @Synchronized
    private fun mergeServerBookIdList(
        userId: String,
        serverBooks: List<BookshelfBook>,
        logId: String
    ) {
        val serverBooksMap: HashMap<BookIdentifier, BookshelfBook> = HashMap()
        val serverBookIdList = serverBooks.map {
            // Each server book info is tagged with the response log id and the bookshelf source
            // before its key is built.
            BookEntity.attachRecommendInfo(it.bookInfo, logId, "bookshelf")
            val bookIdType = BookIdentifier(it.bookInfo.id, it.bookInfo.bookType)
            serverBooksMap[bookIdType] = it
            it.bookInfo.id
        }
        HttpLogger.i(TAG, "[mergeServerBookIdList]serverBookIdList = $serverBookIdList")
        //本地的书架列表
        val localBooks = DBManager.queryBookshelfList(userId)
        val localBooksMap: HashMap<BookIdentifier, BookshelfEntity> = HashMap()
        val localBookIdList = localBooks.map {
            val id = it.getBookId()
            val bookType = it.getBookType()
            val bookIdType = BookIdentifier(id, bookType)
            localBooksMap[bookIdType] = it
            it.getBookId()
        }
        HttpLogger.i(TAG, "[mergeServerBookIdList]localBookIdList = $localBookIdList")

        val waitToDeleted = mutableListOf<BookshelfEntity>()
        val shouldDeletedLocalBook = mutableListOf<BookIdentifier>()
        //找出本地不在服务端的数据id，用以后续删除
        localBooksMap.keys.forEach {
            if (!serverBooksMap.keys.contains(it)) {
                shouldDeletedLocalBook.add(it)
                localBooksMap[it]?.also { book ->
                    waitToDeleted.add(book)
                }
            }
        }
        //执行删除
        cleanInvalidBookshelves(*waitToDeleted.toTypedArray())
        //清除本地的引用
        shouldDeletedLocalBook.forEach {
            localBooksMap.remove(it)
        }

        //合并本地服务端的数据
        serverBooksMap.keys.forEach {
            val localModel = localBooksMap[it]
            val serverModel = serverBooksMap[it]
            // The server's operate time is in ms, as is the local update time.
            val serverTime = serverModel?.lastOperateTime ?: 0L
            if (localModel == null) {
                //本地不存在的数据，使用一个新的来添加
                val serverAddedModel = BookshelfEntity(it.bookId, it.bookType)
                serverAddedModel.setUpdateTime(serverTime)
                localBooksMap[it] = serverAddedModel
            } else {
                // Example: local updateTime 5000 and server 7000 give 7000; the row is marked
                // synced (0) whatever state it had.
                localModel.setUpdateTime(max(localModel.getUpdateTime(), serverTime))
                localModel.setSyncState(0)
            }
        }
        localBooksMap.values.forEach {
            val bookshelfModel = serverBooksMap[BookIdentifier(it.getBookId(), it.getBookType())]
            // Only books with server extras are touched; addType is copied only when present,
            // while embedBookPoolId is copied as given.
            bookshelfModel?.bookshelfExtra?.also { bookshelfExtra ->
                bookshelfExtra.addType?.also { addType ->
                    it.setAddType(addType.value)
                }
                it.setEmbedBookPoolId(
                    bookshelfExtra.embedBookPoolId
                )
            }
        }

        val tempList = mutableListOf<BookshelfEntity>()
        tempList.addAll(localBooksMap.values)
        //执行按照时间从老到新的方式排序
        tempList.sortWith { o1, o2 -> o1.getUpdateTime().compareTo(o2.getUpdateTime()) }
        HttpLogger.i(TAG, "merged bookshelf from server result:${tempList.size}")
        //更新本地的书架到数据库
        DBManager.insertOrReplaceBookshelves(
            userId,
            *tempList.toTypedArray()
        )
        //过滤掉待同步添加的书
        reconcileRemoteCollectionMapping(
            userId,
            waitToDeleted.filter { it.getSyncState() != 1 }.map { BookIdentifier(it.getBookId(), it.getBookType()) },
            false
        )
        // Every book the server lists is reconciled as in the collection; the call above
        // reconciles removed rows as out, skipping the state-1 rows that cleanInvalidBookshelves
        // kept.
        reconcileRemoteCollectionMapping(userId, serverBooksMap.keys.toList(), true)
    }

    /**
     * Applies a local add or delete to the series interaction mapping: only short plays, anime and
     * UGC videos pass, and each id and type pair produces one updateCollectionMapping call.
     */
    private fun dispatchCollectionMapping(userId: String, bookIdList: List<BookIdentifier>, inCollection: Boolean) {
        bookIdList.asSequence()
            .filter { it.bookType == ShelfBookType.SERIES || it.bookType == ShelfBookType.ANIME || it.bookType == ShelfBookType.UGC_VIDEO }
            .distinctBy { it.bookId to it.bookType }
            .forEach { book ->
                ISeriesInteractionMappingService.getInstance()
                    .updateCollectionMapping(userId, book.bookId, book.bookType.value, inCollection)
            }
    }

    /**
     * Uses the same filter and de-duplication as dispatchCollectionMapping but calls
     * reconcileCollectionMapping; the server-merge paths use this one.
     */
    private fun reconcileRemoteCollectionMapping(userId: String, bookIdList: List<BookIdentifier>, inCollection: Boolean) {
        bookIdList.asSequence()
            .filter { it.bookType == ShelfBookType.SERIES || it.bookType == ShelfBookType.ANIME || it.bookType == ShelfBookType.UGC_VIDEO }
            .distinctBy { it.bookId to it.bookType }
            .forEach { book ->
                ISeriesInteractionMappingService.getInstance()
                    .reconcileCollectionMapping(userId, book.bookId, book.bookType.value, inCollection)
            }
    }

    /**
     * Splits the books into batches of at most MAX_ADD_DELETE_COUNT and sends one request per
     * batch. Every batch ends as a DataResult, because onErrorReturn turns any failure into an
     * error result, and failing books are gathered in the shared thread-safe failedBooks list.
     * When all batches finish, zip hands their results to onAddToBookshelfFinished, and any
     * exception it throws becomes the Completable's error.
     */
    override fun addBookShelf(
        userId: String,
        bookModels: List<BookRequestModel>,
        scene: String
    ): Completable {
        if (CollectionUtils2.isEmpty(bookModels)) {
            return Completable.never()
        }
        // This separate copy of the input is what the add event and the broadcast later carry.
        val bookIdList = mutableListOf<BookRequestModel>().also {
            it.addAll(bookModels)
        }

        HttpLogger.i(TAG, "[addBookShelf]start with bookIdList = $bookIdList")
        //请求失败的书籍
        val failedBooks: CopyOnWriteArrayList<BookRequestModel> =
            CopyOnWriteArrayList()
        val requests = CollectionUtils2.divideList(bookModels, MAX_ADD_DELETE_COUNT)
            .map { subList ->
                val request = AddBookshelfRequest()
                request.identifyData = BookIdentifier.toIdentifyData(subList)
                Single.fromObservable(
                    BookApiService.addBookshelf(request)
                        .map { addBookShelfMapping(it) }
                        .subscribeOn(BackgroundExecutor.io())
                ).map { result ->
                    if (result.isSuccess()) {
                        if (!CollectionUtils2.isEmpty(result.data)) {
                            failedBooks.addAll(BookIdentifier.fromIdentifyData(result.data, 0))
                        }
                        return@map result
                    }
                    // An over-size error records the rejected books with that code before
                    // throwing, so onErrorReturn below does not add the whole batch again.
                    if (result.code == ApiErrorCode.BOOKAPI_BOOKSHELF_OVER_SIZE_ERROR.value &&
                        !CollectionUtils2.isEmpty(result.data)
                    ) {
                        failedBooks.addAll(BookIdentifier.fromIdentifyData(result.data, result.code))
                    }
                    throw ErrorCodeException(result.code, result.msg)
                }.onErrorReturn {
                    var localizedMessage = it.localizedMessage
                    val maxCount = AppConfigAndroidModel.getConfig().getMaxLocalBookshelfCount()
                    val isRpcException = it is RpcException
                    val errorCode: Int
                    // When the transport failed with an RpcException and the local table already
                    // holds at least the configured maximum, the batch gets code -100 and its
                    // message is replaced with a fixed string resource; any other error keeps the
                    // code from ErrorCodeUtils.
                    if (isRpcException && DBManager.queryBookshelfList(userId).size >= maxCount) {
                        localizedMessage = BaseApplication.getContext().getString(2131955470)
                        errorCode = -100
                    } else {
                        errorCode = ErrorCodeUtils.getErrorCode(it)
                    }
                    HttpLogger.i(
                        OFFLINE_TAG,
                        "fillErrorCodeForBookModel, errCode=$errorCode, local size:${if (isRpcException) DBManager.queryBookshelfList(userId).size else -1}, expect add size:${subList.size} realThrow:$it"
                    )
                    fillErrorCodeForBookModel(errorCode, subList)
                    // Every failure other than the over-size code, -100 included, marks the whole
                    // batch as failed; over-size batches rely on the books recorded above.
                    if (errorCode != ApiErrorCode.BOOKAPI_BOOKSHELF_OVER_SIZE_ERROR.value) {
                        failedBooks.addAll(subList)
                    }
                    DataResult.error(errorCode, localizedMessage)
                }
            }
        return Single.zip(requests) { results ->
            onAddToBookshelfFinished(failedBooks, userId, bookModels, bookIdList, scene, results)
        }.flatMapCompletable { Completable.complete() }
    }

    /**
     * Local writes, the add event, the broadcasts and the listener dispatch all happen before any
     * exception is thrown, so the table and the listeners reflect partial success even when the
     * Completable fails.
     */
    private fun onAddToBookshelfFinished(
        failedBooks: CopyOnWriteArrayList<BookRequestModel>,
        userId: String,
        bookModels: List<BookRequestModel>,
        bookIdList: List<BookRequestModel>,
        scene: String,
        results: Array<Any>
    ): Class<*> {
        // Only the first failed book's code is tested, and it is read before addLocalBookshelf
        // removes the offline-queued books from failedBooks.
        val networkErrorCodes = arrayOf(100000001, 100000014, 100000012)
        val isNetworkError = networkErrorCodes.contains(failedBooks.firstOrNull()?.errorCode)
        val addedBooks = addLocalBookshelf(userId, bookModels, failedBooks)
        // Checked after addLocalBookshelf, so the add event is posted when every book either
        // succeeded or was queued offline; only limit rejections prevent it.
        if (failedBooks.isEmpty()) {
            BusProvider.post(BookshelfAddEvent(bookIdList))
            HttpLogger.i(TAG, "add bookshelf succeed whole ")
        } else {
            HttpLogger.i(TAG, "add bookshelf failed bookIdList -> $failedBooks")
        }
        IReadInfoRecorder.getInstance().onAddBookshelf()
        val intent = Intent("reader_add_bookshelf")
        intent.putStringArrayListExtra("bookId_list", ArrayList(bookIdList.mapNotNull { it.bookId }))
        BroadcastHelper.sendLocalBroadcast(intent)
        dispatchDataUpdate(loadBookshelfModelList(IAcctManager.getInstance().getUserId()))
        // With the network flag set, a fresh server fetch is started and not awaited; when rows
        // were written above, a fetch started before those writes returns the local list instead
        // of merging.
        if (isNetworkEnable) {
            getServerBookshelfData(userId).subscribe()
        }
        // In the right_toolbar scene with the optimisation enabled, a network error is surfaced as
        // an ErrorCodeException after the book has already been queued offline.
        if (isNetworkError && scene == "right_toolbar" && SeriesRightBarNetworkOptV512Model.isOptEnabled(true)) {
            throw ErrorCodeException(100000001, "network error")
        }
        // When some books were not written locally, the first failed batch result is reported and
        // thrown. Example: 3 books requested and 2 written means one was rejected by the limit,
        // and its failed batch's code and message become the error.
        if (addedBooks.size != bookModels.size) {
            for (item in results) {
                val result = item as DataResult<*>
                if (!result.isSuccess()) {
                    HttpLogger.d(TAG, "code = ${result.code}, msg = ${result.msg}")
                    reportAddBookshelfAbnormal(result.code, result.msg)
                    throw ErrorCodeException(result.code, result.msg)
                }
            }
        }
        if (AppEnvSwitcher.isDebugMode()) {
            HttpLogger.i(
                TAG,
                "recordAddBookshelfOption:" + TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
            )
        }
        // Reached only when nothing above threw; records the books written locally, offline-queued
        // ones included.
        LibraryInfoRecorder.getInstance().recordAddBookshelf(addedBooks)
        // The returned value is a placeholder; flatMapCompletable ignores it.
        return Any::class.java
    }

    /**
     * Batches like addBookShelf, but a delete batch fails as a whole: any error adds all its books
     * to failedBooks and becomes an error DataResult, and successful responses are not parsed for
     * per-book results.
     */
    override fun deleteBookShelf(
        userId: String,
        bookModels: List<BookIdentifier>,
        scene: String
    ): Completable {
        if (CollectionUtils2.isEmpty(bookModels)) {
            return Completable.never()
        }
        val bookIdList = mutableListOf<String>()
        bookModels.forEach {
            bookIdList.add(it.bookId)
        }

        HttpLogger.i(TAG, "[deleteBookShelf]start with bookIdList = $bookIdList")
        //请求失败的书籍
        val failedBooks: CopyOnWriteArrayList<BookIdentifier> =
            CopyOnWriteArrayList()
        val requests = CollectionUtils2.divideList(bookModels, MAX_ADD_DELETE_COUNT).map { subList ->
            val request = DeleteBookshelfRequest()
            request.identifyData = BookIdentifier.toIdentifyData(subList)
            Single.fromObservable(
                BookApiService.deleteBookshelf(request)
                    .map { deleteBookShelfMapping(it) }
                    .subscribeOn(BackgroundExecutor.io())
            ).onErrorReturn {
                failedBooks.addAll(subList)
                DataResult.error(ErrorCodeUtils.getErrorCode(it), it.localizedMessage)
            }
        }
        return Single.zip(requests) { results ->
            onDeleteFromBookshelfFinished(failedBooks, bookModels, userId, scene, results)
        }.flatMapCompletable { Completable.complete() }
    }

    /**
     * Decides the local result of a delete. Books whose batch succeeded are deleted locally;
     * failed books still in state 1 were only added offline, so they are deleted locally too and
     * leave failedBooks.
     */
    private fun onDeleteFromBookshelfFinished(
        failedBooks: CopyOnWriteArrayList<BookIdentifier>,
        bookModels: List<BookIdentifier>,
        userId: String,
        scene: String,
        results: Array<Any>
    ): Class<*> {
        if (failedBooks.isEmpty()) {
            HttpLogger.i(TAG, "delete bookshelf succeed whole")
        } else {
            HttpLogger.i(TAG, " delete bookshelf failed bookIdList -> $failedBooks")
        }
        val deletedBooks = mutableListOf<BookIdentifier>()
        val offlineDeletedBookIds = StringBuilder()
        bookModels.forEach {
            if (!failedBooks.contains(it)) {
                deletedBooks.add(it)
                return@forEach
            }
            //离线添加、尚未同步的书，直接在本地删除
            val localBook = DBManager.queryBookshelf(userId, it)
            if (localBook != null && localBook.getSyncState() == 1) {
                deletedBooks.add(it)
                offlineDeletedBookIds.append(it.bookId + ",")
                failedBooks.remove(it)
            }
        }
        if (offlineDeletedBookIds.isNotEmpty()) {
            HttpLogger.i(OFFLINE_TAG, "delete offline bookshelf:$offlineDeletedBookIds")
        }
        // Offline deletion applies only when the first batch result carries one of these network
        // codes, the scene is right_toolbar and the optimisation is enabled; later batches are not
        // inspected.
        val networkErrorCodes = arrayOf(100000001, 100000014, 100000012)
        val firstResult = results.firstOrNull() as? DataResult<*>
        val isOfflineDelete = networkErrorCodes.contains(firstResult?.code) && scene == "right_toolbar" &&
            SeriesRightBarNetworkOptV512Model.isOptEnabled(true)
        if (isOfflineDelete) {
            //网络异常时先标记为离线删除，等待同步
            val offlineDeleteBooks = failedBooks.map {
                val bookshelf = BookshelfEntity(it.bookId, it.bookType)
                bookshelf.setUpdateTime(System.currentTimeMillis())
                bookshelf.setSyncState(2)
                bookshelf
            }
            HttpLogger.e(OFFLINE_TAG, "offDeleteBookShelf:${offlineDeleteBooks.size}")
            insertOrReplaceBookshelvesForLocalMutation(userId, offlineDeleteBooks)
        }
        // Only deleted books are removed from the table, so state-2 rows stay until their delete
        // is uploaded; the event, download cleanup and listener dispatch use the same list.
        deleteLocalBookshelf(userId, deletedBooks)
        BusProvider.post(BookshelfDeleteEvent(deletedBooks))
        deleteDownloaded(deletedBooks)
        dispatchDataUpdate(loadBookshelfModelList(IAcctManager.getInstance().getUserId()))
        // In offline mode the books queued as state 2 are also marked out of the collection right
        // away.
        dispatchCollectionMapping(userId, if (isOfflineDelete) deletedBooks + failedBooks else deletedBooks, false)
        if (isOfflineDelete) {
            // The error is raised after all local changes, so the caller sees a network failure
            // while the shelf already shows the books as removed.
            throw ErrorCodeException(100000001, "network error")
        }
        // Otherwise, if any book is still not deleted, the first failed batch result becomes the
        // error.
        if (bookModels.size != deletedBooks.size) {
            for (item in results) {
                val result = item as DataResult<*>
                if (!result.isSuccess()) {
                    HttpLogger.d(TAG, "code = ${result.code}, msg = ${result.msg}")
                    throw ErrorCodeException(result.code, result.msg)
                }
            }
        }
        return Any::class.java
    }
}
