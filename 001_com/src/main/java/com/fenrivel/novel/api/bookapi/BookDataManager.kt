/*
 * Fetches book detail, catalog, chapter content, questionnaire and category data from the book and
 * reader RPC services, reshapes the responses into reader models, and keeps local caches and the
 * book database in step. Remote calls are returned as RxJava Observables or Singles, and most side
 * effects (catalog caching, tracker reports, detail caching) run inside their map steps, so
 * nothing happens until a caller subscribes. Catalog responses go through transformCatalogData,
 * which builds either a flat list or a parent/child tree. Catalog lists are cached under user id
 * "0", while read-chapter sets are stored under the signed-in user. Chapter and first-item content
 * is decrypted with an EncryptContext created per call.
 */
package com.fenrivel.novel.api.bookapi

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import app.ensure.AppEnvSwitcher
import entity.BookEntity as Book
import bookdetail.BookDetailInfo
import backflow.BackFlowItem
import bookmodel.BookGenre
import bookstatus.BookStatusUtils
import cache.CacheUtils
import category.CategoryResult
import com.belnevio.reader.lib.datalevel.model.Catalog
import com.fenrivel.novel.advert.contentpaymentapi.IContentPayment
import com.fenrivel.novel.book.api.IBookDataManager
import com.fenrivel.novel.db.DBManager
import com.fenrivel.novel.feature.social.ISocial
import com.fenrivel.novel.reader.data.CatalogData
import com.fenrivel.novel.reader.data.CatalogExtra
import com.fenrivel.novel.reader.data.ChapterInfo
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.GetCategoryListRequest
import com.fenrivel.novel.rpc.model.GetDirectoryInfoData
import com.fenrivel.novel.rpc.model.GetDirectoryInfoRequest
import com.fenrivel.novel.rpc.model.GetQuestionnaireInfoRequest
import com.fenrivel.novel.rpc.model.MGetBookDetailData
import com.fenrivel.novel.rpc.model.MGetBookDetailExtraData
import com.fenrivel.novel.rpc.model.MGetBookDetailRequest
import com.fenrivel.novel.rpc.model.MGetBookDetailResponse
import com.fenrivel.novel.rpc.model.MGetFullRequest
import com.fenrivel.novel.rpc.model.MGetFullResponse
import com.fenrivel.novel.rpc.model.NovelScene
import com.fenrivel.novel.rpc.model.OneLinkType
import com.fenrivel.novel.rpc.model.QuestionnaireInfo
import com.fenrivel.novel.rpc.model.QuestionnairePoolID
import com.fenrivel.novel.rpc.model.ReportQuestionnaireRequest
import com.fenrivel.novel.rpc.model.ReportQuestionnaireResponse
import com.fenrivel.novel.rpc.rpc.BookApiService
import com.fenrivel.novel.rpc.rpc.ReaderApiService
import com.fenrivel.novel.ssconfig.JsbAuthConfigProvider
import com.fenrivel.novel.user.base.IAcctManager
import commentdata.CommentResult
import app.runtime.ActivityUtils
import common.BookStatusParser
import decrypt.DecryptReporter
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import lib.crypto.chapter.content.encrypt.EncryptContext
import monitor.Tracker
import monitor.TrackerScene
import readerext.CatalogExtraUtils
import ioscheduler.IoScheduler
import service.getService
import servicelocator.ServiceLocator
import threadpool.ThreadUtils
import app.network.response.JsonUtils
import app.network.response.Logger2
import app.network.response.LongParser

/**
 * Implements IBookDataManager. The only instance state is the in-memory book detail map; the
 * caches and the database are reached through static helpers.
 */
class BookDataManager : IBookDataManager {

    companion object {
        /**
         * The same literal is written inline in clearCatalogList, loadCacheCatalogList and
         * saveCatalogList, so a change here must be made there too or reads and writes will use
         * different keys.
         */
        const val PREFIX_CHAPTER_CACHE_KEY = "chapter_id_list_"
        /**
         * Also written inline in loadReadChapterSet and saveReadChapterSet; keep them identical.
         */
        const val PREFIX_READ_CHAPTER_CACHE_KEY = "read_chapter_read_set_"
        private const val TAG = "BookDataManager"
        /**
         * 259200 equals 3 × 86400, the number of seconds in three days.
         */
        const val THREE_DAYS_SECONDS = 259200
    }

    /**
     * cacheTime comes from SystemClock.elapsedRealtime, so it is only comparable with other
     * elapsedRealtime readings, not with wall-clock time.
     */
    class BookDetailCacheEntry(val data: MGetBookDetailData, val cacheTime: Long)

    /**
     * Written inside getBookDetail's map step, which runs on the io scheduler, and read through
     * getBookDetailCache from the caller's thread, hence a concurrent map. Entries are overwritten
     * per book id and nothing in this class removes them.
     */
    private val bookDetailCache: ConcurrentHashMap<String, BookDetailCacheEntry> = ConcurrentHashMap()

    /**
     * Returns null until a getBookDetail subscription for this id has completed its map step;
     * callers judge staleness from cacheTime.
     */
    fun getBookDetailCache(bookId: String): BookDetailCacheEntry? {
        return this.bookDetailCache[bookId]
    }

    /**
     * Mutates the passed request: bookIds is joined into the comma string bookIdList and then set
     * to null, so only the string form is sent. Calling this twice on the same request would send
     * an empty bookIdList, because listToStr(null) returns "".
     */
    private fun getRemoteBookDetailRxJava(request: MGetBookDetailRequest): Observable<MGetBookDetailResponse> {
        request.bookIdList = listToStr(request.bookIds)
        request.bookIds = null
        return BookApiService.mGetBookDetailV2RxJava(request)
    }

    /**
     * A null or empty catalogData means a plain chapter list built from itemList; otherwise the
     * server has sent a hierarchical catalog that is built as a tree.
     */
    private fun transformCatalogData(data: GetDirectoryInfoData): List<Catalog> {
        val catalogData = data.catalogData
        return if (catalogData.isNullOrEmpty()) {
            this.transformNormalCatalogData(data)
        } else {
            this.transformPublicationCatalogData(data, catalogData)
        }
    }

    override fun clearCatalogList(bookId: String) {
        // The fixed user id "0" matches loadCacheCatalogList and saveCatalogList, so catalog
        // caches are shared by all accounts, unlike the read-chapter set.
        val compatUserId = "0"
        val spKey = "chapter_id_list_$bookId"
        CacheUtils.remove(compatUserId, bookId, spKey)
    }

    /**
     * Single.defer runs the decryption at subscription time on whatever scheduler the subscriber
     * uses. A throw from decryptChapterInfoSync becomes onError; otherwise the same, now mutated,
     * ChapterInfo is emitted even when the sync call returned false.
     */
    override fun decryptChapterInfo(chapterInfo: ChapterInfo): Single<ChapterInfo> {
        return Single.defer {
            decryptChapterInfoSync(chapterInfo)
            Single.just(chapterInfo)
        }
    }

    private fun getBookCommentData(bookId: String): Observable<CommentResult> {
        // Errors are logged and still passed downstream; getBookCommentCount turns them into a
        // count of 0.
        return ServiceLocator.getService(ISocial::class.java).loadComments(bookId)
            .subscribeOn(IoScheduler.io())
            .doOnError { Logger2.info(TAG, "getBookCommentData error: ${it.message}") }
    }

    /**
     * Appends every item followed by a comma, then drops the final comma: ["a","b"] gives "a,b,"
     * and then "a,b". A null or empty list leaves the builder empty and yields "".
     */
    private fun listToStr(value: List<String>?): String {
        val builder = StringBuilder()
        if (value != null) {
            val len = value.size
            var i = 0
            while (i < len) {
                val item = value[i]
                builder.append(item).append(",")
                ++i
            }
        }

        if (builder.length > 0) {
            val e = builder.length - 1
            builder.deleteCharAt(e)
        }

        val str = builder.toString()
        return str
    }

    /**
     * Same result as listToStr, but the separator is only written between items: ["1","2","3"]
     * gives "1,2,3", and null gives "".
     */
    fun convertStringListToIdString(value: List<String>?): String {
        val builder: StringBuilder = StringBuilder()
        if (value != null) {
            val len = value.size
            var i = 0
            while (i < len) {
                val id = value[i]
                builder.append(id)
                if (i != value.size - 1) {
                    builder.append(",")
                }
                ++i
            }
        }

        val str = builder.toString()
        return str
    }

    /**
     * Joins the cover URLs in list order, so position i matches position i of convertToIdString
     * and convertToNameString for the same list.
     */
    fun convertToCoverString(value: List<BackFlowItem>?): String {
        val builder: StringBuilder = StringBuilder()
        if (value != null) {
            val len = value.size
            var i = 0
            while (i < len) {
                builder.append(value[i].getCoverUrl())
                if (i != value.size - 1) {
                    builder.append(",")
                }
                ++i
            }
        }

        val str = builder.toString()
        return str
    }

    /**
     * Joins each item's id with commas in list order; null or empty input gives "".
     */
    fun convertToIdString(value: List<BackFlowItem>?): String {
        val builder: StringBuilder = StringBuilder()
        if (value != null) {
            val len = value.size
            var i = 0
            while (i < len) {
                builder.append(value[i].getId())
                if (i != value.size - 1) {
                    builder.append(",")
                }
                ++i
            }
        }

        val str = builder.toString()
        return str
    }

    /**
     * An empty string gives an empty list rather than [""]. split keeps empty segments, so "a,,b"
     * gives ["a","","b"].
     */
    override fun convertToList(value: String): List<String> {
        val ids = ArrayList<String>()
        if ("" != value) {
            ids.addAll(value.split(","))
        }

        return ids
    }

    /**
     * Joins each item's name with commas in list order; null or empty input gives "".
     */
    fun convertToNameString(value: List<BackFlowItem>?): String {
        val builder: StringBuilder = StringBuilder()
        if (value != null) {
            val len = value.size
            var i = 0
            while (i < len) {
                builder.append(value[i].getName())
                if (i != value.size - 1) {
                    builder.append(",")
                }
                ++i
            }
        }

        val str = builder.toString()
        return str
    }

    /**
     * Like getRemoteBookDetailRxJava, this mutates the request: itemIds is joined into itemIdList
     * and cleared before the call. The map step passes each response through unchanged.
     */
    override fun getRemoteFullRxJava(request: MGetFullRequest): Observable<MGetFullResponse> {
        request.itemIdList = listToStr(request.itemIds)
        request.itemIds = null
        val response = ReaderApiService.mGetFullRxJava(request)
        return response.map { fullResponse -> fullResponse }
    }

    /**
     * Runs only when the first catalog has a volume name. For example, the names ["V1","","V2",""]
     * mark the first and third catalogs as volume first chapters, and the blanks become "V1" and
     * "V2". Because only the previous name is compared, ["A","B","A"] marks all three.
     */
    private fun handleVolumeList(catalogList: List<Catalog>) {
        if (catalogList.isEmpty()) {
            return
        }
        if (TextUtils.isEmpty(catalogList[0].getVolumeName())) {
            return
        }
        var preVolumeName = ""

        for (catalog in catalogList) {
            val volumeName = catalog.getVolumeName()
            if (!volumeName.isNullOrEmpty() && preVolumeName != volumeName) {
                CatalogExtraUtils.getCatalogExtra(catalog).setVolumeFirstChapter(true)
                preVolumeName = volumeName
            }

            if (TextUtils.isEmpty(volumeName)) {
                catalog.setVolumeName(preVolumeName)
            }
        }
    }

    /**
     * Converts cached CatalogData entries to Catalog. The volume-first flag is copied as stored
     * rather than recomputed with handleVolumeList.
     */
    private fun transformCatalog(value: List<CatalogData>): List<Catalog> {
        val catalogList = ArrayList<Catalog>()
        for (data in value) {
            val catalog = Catalog(data.getId(), data.getName())
            catalog.setVolumeName(data.getVolumeName())
            catalog.setVersion(data.getVersion())
            catalog.setContentMd5(data.getContentMd5())
            val extra = CatalogExtraUtils.getCatalogExtra(catalog)
            extra.setVolume(data.isVolume())
            extra.setIndex(data.getIndex())
            extra.setVolumeFirstChapter(data.isVolumeFirstChapter())
            extra.setUpdateTimeMillis(data.getUpdateTimeMillis())
            catalogList.add(catalog)
        }

        return catalogList
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadCacheCatalogList(bookId: String): List<Catalog> {
        var chapterList: List<Catalog> = ArrayList()
        val cachedList = CacheUtils.get("0", bookId, "chapter_id_list_$bookId") as List<*>?
        if (!cachedList.isNullOrEmpty()) {
            val objItem = cachedList[0]
            if (objItem is Catalog) {
                chapterList = cachedList as List<Catalog>
            } else if (objItem is CatalogData) {
                chapterList = transformCatalog(cachedList as List<CatalogData>)
                saveCatalogList(bookId, chapterList)
            }
        }

        return chapterList
    }

    override fun loadReadChapterSet(bookId: String): MutableSet<String> {
        // A LinkedHashSet keeps the stored iteration order and gives the caller a mutable copy it
        // can extend, as incrementalSaveReadChapterSet does.
        val set: MutableSet<String> = LinkedHashSet<String>()
        val key = "read_chapter_read_set_" + bookId
        // Keyed by the signed-in user's id, so read progress is kept per account, unlike the
        // catalog cache.
        val value = CacheUtils.get(IAcctManager.getInstance().getUserId(), bookId, key) as Set<*>?
        if (value != null) {
            for (item in value) {
                set.add(item.toString())
            }
        }

        return set
    }

    /**
     * Treats the response as parallel lists indexed by position in itemList. titleList and
     * versionList, when present, are indexed directly and must be at least as long as itemList.
     * itemPaidInfoList, volumeList, chapterWordNumber and chapterUpdateTime are bounds-checked and
     * may be shorter.
     */
    private fun transformNormalCatalogData(data: GetDirectoryInfoData): List<Catalog> {
        val catalogList = ArrayList<Catalog>()

        for ((index, itemId) in data.itemList.withIndex()) {
            val title: String? = data.titleList?.get(index)
            val catalog = Catalog(itemId, title ?: "")
            val versionList = data.versionList
            if (versionList != null) {
                catalog.setVersion(versionList[index])
            }

            // The book-level ageGate is copied onto every chapter, and a null ageGate becomes "".
            CatalogExtraUtils.getCatalogExtra(catalog).setAgeGate(data.bookInfo.ageGate ?: "")
            val paidItemIDSet = data.paidItemIDSet
            // A chapter is paid when its item id appears in paidItemIDSet; a null set marks every
            // chapter unpaid.
            CatalogExtraUtils.getCatalogExtra(catalog)
                .setPaid(if (paidItemIDSet != null) paidItemIDSet.contains(data.itemList[index]) else false)
            val itemPaidInfoList = data.itemPaidInfoList
            if (itemPaidInfoList != null) {
                val paidInfo = itemPaidInfoList.getOrNull(index)
                if (paidInfo != null) {
                    val extra = CatalogExtraUtils.getCatalogExtra(catalog)
                    extra.setUnlock(paidInfo.isUnlock)
                    // beginTime is always multiplied by 1000, e.g. 60 becomes 60000.
                    extra.setBeginTime(paidInfo.beginTime * 1000L)
                    var endTime = paidInfo.endTime
                    // endTime is scaled only when positive, so 0 or -1 are kept as they are and
                    // are not turned into 0 or -1000.
                    if (endTime > 0L) {
                        endTime *= 1000L
                    }

                    extra.setEndTime(endTime)
                }
            }

            val volumeList = data.volumeList
            if (volumeList != null && index < volumeList.size) {
                catalog.setVolumeName(volumeList[index])
            }

            val chapterWordNumber = data.chapterWordNumber
            if (chapterWordNumber != null && index < chapterWordNumber.size) {
                val wordCount: Long? = chapterWordNumber[index]
                CatalogExtraUtils.getCatalogExtra(catalog).setWordCount(wordCount ?: 0L)
            }

            val chapterUpdateTime = data.chapterUpdateTime
            if (chapterUpdateTime != null && index < chapterUpdateTime.size) {
                val updateTime: String? = chapterUpdateTime[index]
                CatalogExtraUtils.getCatalogExtra(catalog).setUpdateTimeText(updateTime ?: "")
            }

            catalogList.add(catalog)
        }

        // Runs after the whole list is built, because volume marking and name filling depend on
        // the order of the chapters.
        this.handleVolumeList(catalogList)
        return catalogList
    }

    /**
     * Returns false without touching the chapter when the content is empty. If decryption throws,
     * the error is reported with the chapter's logId and rethrown, leaving content unchanged. If
     * decryption succeeds, content is replaced first, and isDecrypted is set only when the result
     * is non-empty. An empty result therefore returns false with the content already overwritten.
     */
    override fun decryptChapterInfoSync(chapterInfo: ChapterInfo): Boolean {
        if (TextUtils.isEmpty(chapterInfo.content)) {
            return false
        }
        Logger2.info(
            "ReaderDataProvider",
            "before decryptChapterInfo,id:" + chapterInfo.chapterId + ",ct:" + chapterInfo.content.take(30)
        )
        val decryptedContent: String
        try {
            decryptedContent = chapterInfo.encryptContext.decrypt(
                chapterInfo.key,
                chapterInfo.content,
                chapterInfo.hasCompact
            )
        } catch (err: Throwable) {
            this.reportDecryptErr(chapterInfo.logId, err)
            throw err
        }

        chapterInfo.content = decryptedContent
        Logger2.info(
            "ReaderDataProvider",
            "after decryptChapterInfo,id:" + chapterInfo.chapterId + ",ct:" + chapterInfo.content.take(30)
        )
        val isDecrypted = !chapterInfo.content.isNullOrEmpty()
        if (isDecrypted) {
            DecryptReporter.reportSuccess(decryptedContent)
            chapterInfo.isDecrypted = true
        }

        return isDecrypted
    }

    /**
     * pageName is the simple class name of the top activity, or null when there is none.
     */
    private fun reportDecryptErr(logId: String?, err: Throwable) {
        val activity: Activity? = ActivityUtils.getTopActivity()
        val pageName = activity?.javaClass?.simpleName
        DecryptReporter.reportError(pageName, logId, err)
    }

    /**
     * The book info half of the pair is dropped, but fetchRemoteCatalogData's caching and tracker
     * side effects still run.
     */
    override fun fetchRemoteCatalogList(bookId: String, scene: NovelScene?): Single<List<Catalog>> {
        return fetchRemoteCatalogData(bookId, scene).map { it.second }
    }

    /**
     * Read-union-write: the stored set is loaded, the new ids are added, and the whole set is
     * saved. A null chapterSet still rewrites the existing set unchanged.
     */
    override fun incrementalSaveReadChapterSet(bookId: String, chapterSet: Set<String>?) {
        val readChapterSet = this.loadReadChapterSet(bookId)
        if (chapterSet != null) {
            readChapterSet.addAll(chapterSet)
        }

        this.saveReadChapterSet(bookId, readChapterSet)
    }

    /**
     * Runs on the io executor and returns at once; the caller is not told when the write finishes
     * or whether it failed.
     */
    override fun saveSingleReadChapter(bookId: String, chapterId: String) {
        ThreadUtils.getIoExecutor().execute(Runnable {
            incrementalSaveReadChapterSet(bookId, setOf(chapterId))
        })
    }

    /**
     * Only the first element of response.data is used; an empty data list throws inside map and
     * becomes onError. Unlike getBookDetail, this does no decryption and does not fill
     * bookDetailCache.
     */
    override fun getBookDetailFromServer(bookId: String, scene: NovelScene?): Single<MGetBookDetailData> {
        val request = MGetBookDetailRequest()
        request.bookIds = listOf(bookId)
        request.scene = scene
        return Single.fromObservable(getRemoteBookDetailRxJava(request))
            .subscribeOn(IoScheduler.io())
            .map { response -> response.data[0] }
    }

    /**
     * Makes no request: it wraps the given apiBookInfo and emits it on the io scheduler.
     */
    override fun getBookDetailWithApiBookInfoV2(bookId: String, apiBookInfo: ApiBookInfo): Single<BookDetailInfo> {
        return Single.create<BookDetailInfo> { emitter ->
            emitter.onSuccess(BookDetailInfo(bookId, apiBookInfo))
        }.subscribeOn(IoScheduler.io())
    }

    override fun getBookQuestionnaire(bookId: String, isFromLike: Boolean): Single<QuestionnaireInfo> {
        val request = GetQuestionnaireInfoRequest()
        request.bookId = bookId
        // When isFromLike is false, questionnairePoolId is left at the request's default value.
        if (isFromLike) {
            request.questionnairePoolId = QuestionnairePoolID.BookLikeQuesion
        }

        val observable = BookApiService.getQuestionnaireInfoRxJava(request)
        return Single.fromObservable(observable.map { response -> response.data })
    }

    override fun reportQuestionAnswered(
        bookId: String,
        questionId: String
    ): Single<ReportQuestionnaireResponse> {
        val request = ReportQuestionnaireRequest()
        request.bookId = bookId
        request.questionId = questionId
        val observable = BookApiService.reportQuestionnaireRxJava(request)
        return Single.fromObservable(observable.map { response -> response })
    }

    /**
     * Does nothing while caching is disabled; the expiry comes from remote config. The
     * Serializable cast needs a serializable list implementation; the lists built in this class
     * are ArrayList, which is one.
     */
    override fun saveCatalogList(bookId: String, catalogs: List<Catalog>) {
        if (AppEnvSwitcher.getInstance().isCacheDisabled()) {
            return
        }
        val expireSeconds = JsbAuthConfigProvider.getConfig().getCacheExpireSeconds()
        val compatUserId = "0"
        val key = "chapter_id_list_$bookId"
        CacheUtils.put(compatUserId, bookId, key, catalogs as Serializable, expireSeconds)
    }

    /**
     * Stored under the current user's id with -1 as the expiry argument, instead of the configured
     * expiry used for catalogs.
     */
    fun saveReadChapterSet(bookId: String, chapters: Set<String>) {
        CacheUtils.put(
            IAcctManager.getInstance().getUserId(),
            bookId,
            "read_chapter_read_set_$bookId", chapters as Serializable,
            -1
        )
    }

    /**
     * Skips null info or a blank id. An empty userId is replaced by the current account's id
     * before the call is handed to the batch overload.
     */
    override fun updateLocalBookDB(info: ApiBookInfo?, userId: String) {
        if (info != null && !TextUtils.isEmpty(info.id)) {
            val currentUserId = if (userId.isEmpty()) IAcctManager.getInstance().getUserId() else userId
            updateLocalBookDB(mutableListOf(info), currentUserId)
        }
    }

    /**
     * Builds a tree with catalogMap, which maps catalogID to Catalog. A parent is found only if it
     * appeared earlier in catalogData; otherwise the entry becomes a level-1 root. For example, A
     * (root), B (parent A), C (parent B) get levels 1, 2 and 3, and the returned list stays flat
     * in input order: [A, B, C].
     */
    private fun transformPublicationCatalogData(
        data: GetDirectoryInfoData,
        catalogData: List<com.fenrivel.novel.rpc.model.CatalogData>
    ): List<Catalog> {
        val catalogList = ArrayList<Catalog>()
        val catalogMap: MutableMap<String, Catalog> = LinkedHashMap()

        for (catalogApi in catalogData) {
            val parentCatalog: Catalog? = catalogMap[catalogApi.parentCatalogID]
            val catalog = Catalog(catalogApi.itemID, catalogApi.catalogTitle)
            catalog.setVersion(catalogApi.itemVersion)
            // A fresh CatalogExtra is attached with setSerializableExtra here, whereas the flat
            // path gets its extra through CatalogExtraUtils.
            val extra = CatalogExtra()
            extra.setCatalogId(catalogApi.catalogID)
            extra.setAgeGate(data.bookInfo.ageGate ?: "")
            if (parentCatalog != null) {
                extra.setLevel(parentCatalog.getLevel() + 1)
                catalog.setSerializableExtra(extra)
                catalog.setParent(parentCatalog)
                parentCatalog.getChildren().add(catalog)
            } else {
                extra.setLevel(1)
                catalog.setSerializableExtra(extra)
            }

            catalogMap[catalogApi.catalogID] = catalog
            catalogList.add(catalog)
        }

        return catalogList
    }

    /**
     * The request asks for item info and for the user's read item ids. paidUserType is null when
     * no IContentPayment service is registered. In the map step the catalog is transformed, cached
     * and reported before the pair is emitted, so any subscriber, including
     * fetchRemoteCatalogList, refreshes the cache.
     */
    override fun fetchRemoteCatalogData(
        bookId: String, callScene: NovelScene?
    ): Single<Pair<ApiBookInfo, List<Catalog>>> {
        val request = GetDirectoryInfoRequest()
        request.bookId = bookId
        request.needItemInfo = true
        request.needUserReadItemIdList = true
        request.callScene = callScene
        val payment = getService(IContentPayment::class)
        request.paidUserType = payment?.paidUserType
        val tracker = Tracker(TrackerScene.BOOK_CATALOG)
        // The tracker starts when this method is called, not when the Single is subscribed, so the
        // measured time includes any delay before subscription.
        tracker.start()
        val observable = BookApiService.getDirectoryInfoRxJava(request)
        val catalogObservable = observable.map { response ->
            val catalogs = transformCatalogData(response.data)
            saveCatalogList(bookId, catalogs)
            tracker.onSuccess()
            Pair(response.data.bookInfo, catalogs)
        }
        // doOnError reports failures from the network call and from the transform or save inside
        // map to the same tracker.
        return Single.fromObservable(catalogObservable.doOnError { tracker.onError(it) })
    }

    /**
     * With recordTime true, the comment count is fetched and any error is replaced by 0 after it
     * is reported to the tracker. With recordTime false, 0 is emitted with no request. Both
     * branches emit exactly one value and never error, which keeps the zip in
     * getBookDetailWithExtras from failing over comments.
     */
    override fun getBookCommentCount(bookId: String, recordTime: Boolean): Observable<Long> {
        val commentCount: Observable<Long>
        if (recordTime) {
            val tracker = Tracker(TrackerScene.BOOK_DETAIL_COMMENT_DATA)
            tracker.start()
            commentCount = this.getBookCommentData(bookId)
                .map { result ->
                    tracker.onSuccess()
                    result.commentCount
                }
                .onErrorReturn { error ->
                    tracker.onError(error)
                    0L
                }
        } else {
            commentCount = Observable.create(ObservableOnSubscribe<Long> { emitter ->
                emitter.onNext(0L)
                emitter.onComplete()
            }).subscribeOn(IoScheduler.io())
        }

        return commentCount
    }

    /**
     * Synchronized on this instance so two batch updates cannot interleave their query-then-save
     * steps. Existing rows are loaded in one query, merged by book id, and written back in one
     * save. If the same id appears twice and already exists locally, both entries update the same
     * Book object, and the later one wins.
     */
    @Synchronized
    override fun updateLocalBookDB(dataList: List<ApiBookInfo>, userId: String) {
        val books = ArrayList<Book>()
        val idList = ArrayList<String>()
        for (info in dataList) {
            idList.add(info.id)
        }

        var currentUserId = userId
        if (currentUserId.isEmpty()) {
            currentUserId = IAcctManager.getInstance().getUserId()
        }
        val localBooks = DBManager.queryBooks(currentUserId, *idList.toTypedArray())

        val booksMap = HashMap<String, Book>()
        for (book in localBooks) {
            booksMap[book.getBookId()] = book
        }

        for (info in dataList) {
            books.add(this.obtainBookFromApi(booksMap[info.id], info))
        }

        DBManager.saveBooks(currentUserId, *books.toTypedArray())
    }

    /**
     * With no local row, a new Book is built from the API data. Otherwise the row is updated in
     * place: name, author, thumb, creation and book status, age-gate filtering and genre are
     * always overwritten. Most other fields change only when the API value is non-empty, so blank
     * API fields keep their stored values.
     */
    private fun obtainBookFromApi(localBook: Book?, api: ApiBookInfo): Book {
        if (localBook == null) {
            return Book.fromApiBookInfo(api)
        }
        val book: Book = localBook
        book.setBookName(api.name)
        book.setAuthor(api.author)
        book.setThumbUrl(api.thumbUrl)
        book.setCreationStatus(BookStatusParser.parseCreationStatus(api.creationStatus))
        book.setBookStatus(api.bookStatus)
        if (!api.updateStatus.isNullOrEmpty()) {
            book.setUpdateStatus(api.updateStatus)
        }

        if (!api.serialCount.isNullOrEmpty()) {
            book.setSerialCount(api.serialCount)
        }

        val language = api.language
        if (language != null) {
            book.setLanguage(language)
        }

        if (!api.categoryInfo.isNullOrEmpty()) {
            book.setCategoryInfo(api.categoryInfo)
        }

        if (!api.mAbstract.isNullOrEmpty()) {
            book.setAbstract(api.mAbstract)
        }

        if (!api.comicShowType.isNullOrEmpty()) {
            book.setComicShowType(api.comicShowType)
        }

        if (!api.publishFrequency.isNullOrEmpty()) {
            book.setPublishFrequency(api.publishFrequency)
        }

        if (!api.lastChapterFirstPassTime.isNullOrEmpty()) {
            book.setLastChapterFirstPassTime(api.lastChapterFirstPassTime)
        }

        if (!api.lastPublishTime.isNullOrEmpty()) {
            book.setLastPublishTime(api.lastPublishTime)
        }

        // Filtering is on only for the exact string "1"; null, "0" or any other value turn it off.
        book.setFilteredByAgeGate("1" == api.filteredByAgeGate)
        val novelTextType = api.novelTextType
        if (novelTextType != null) {
            // A value that cannot be parsed is stored as -1.
            book.novelTextType = LongParser.parseInt(novelTextType, -1)
        }

        if (!api.lastChapterIndex.isNullOrEmpty()) {
            book.setLastChapterIndex(api.lastChapterIndex)
        }

        if (!api.lastTtsChapterIndex.isNullOrEmpty()) {
            book.setLastTtsChapterIndex(api.lastTtsChapterIndex)
        }

        val showCreationStatus = BookStatusUtils.getShowCreationStatusV2(api)
        if (showCreationStatus != null) {
            val otherScene = showCreationStatus.otherScene
            if (otherScene != null && otherScene.isNotEmpty()) {
                book.setOtherScene(otherScene)
            }
        }

        if (!api.firstChapterItemId.isNullOrEmpty()) {
            book.setFirstChapterItemId(api.firstChapterItemId)
        }

        if (!api.ttsAvailability.isNullOrEmpty()) {
            book.setTtsAvailability(api.ttsAvailability)
        }

        if (!api.isPaid.isNullOrEmpty()) {
            book.setIsPaid(api.isPaid)
        }

        if (!api.relatedPublishBookIds.isNullOrEmpty()) {
            book.setRelatedPublishBookIds(api.relatedPublishBookIds)
        }

        if (!api.logPb.isNullOrEmpty()) {
            book.setLogPb(JsonUtils.toJson(api.logPb))
        }

        // An unparseable or null genre becomes -1 and matches neither branch below.
        val genre = LongParser.parseInt(api.genre, -1)
        book.setGenre(genre)
        // Only one related field is set, depending on genre, and neither is cleared. A book that
        // changes genre keeps its old related ids.
        if (genre == BookGenre.NOVEL.value && !TextUtils.isEmpty(api.relatedAudioBookids)) {
            book.setRelatedAudioBookIds(api.relatedAudioBookids)
        } else if (genre == BookGenre.LIVE_AUDIO.value && !TextUtils.isEmpty(api.relatedNovelBookid)) {
            book.setRelatedNovelBookId(api.relatedNovelBookid)
        }

        return book
    }

    /**
     * Decrypts the comic key, passing extra.comicKey as the key and the current
     * firstComicContent.key as the content. On failure, the error is reported without a logId and
     * the key becomes "", so unlike the novel path this never fails the stream.
     */
    private fun parseComicFirstItemContent(
        data: MGetBookDetailData,
        extra: MGetBookDetailExtraData,
        encryptContext: EncryptContext
    ) {
        val comicKey: String = try {
            encryptContext.decrypt(extra.comicKey, data.firstComicContent.key, false)
        } catch (e: Exception) {
            this.reportDecryptErr(null, e)
            ""
        }
        data.firstComicContent.key = comicKey
    }

    /**
     * limit is sent only when positive. Unlike fetchRemoteCatalogData, this neither caches the
     * result nor uses a tracker, and it leaves callScene and paidUserType unset.
     */
    override fun fetchRemoteChapterIdList(
        bookId: String,
        limit: Int,
        needItemInfo: Boolean
    ): Single<List<Catalog>> {
        val request = GetDirectoryInfoRequest()
        request.bookId = bookId
        request.needItemInfo = needItemInfo
        request.needUserReadItemIdList = true
        if (limit > 0) {
            request.limit = limit
        }

        val observable = BookApiService.getDirectoryInfoRxJava(request)
        return Single.fromObservable(observable.map { response -> transformCatalogData(response.data) })
    }

    /**
     * The zip emits once, when both sources have emitted. Since getBookCommentCount never errors,
     * only a failure of getBookDetail fails the result.
     */
    override fun getBookDetailWithExtras(
        bookId: String,
        fetchComment: Boolean,
        isClearCache: Boolean
    ): Observable<BookDetailInfo> {
        val bookDetailData = this.getBookDetail(bookId, NovelScene.DETAIL, isClearCache)
        val commentCount = this.getBookCommentCount(bookId, fetchComment)
        return Observable.zip(
            bookDetailData,
            commentCount,
            BiFunction<MGetBookDetailData, Long, BookDetailInfo> { data, count -> BookDetailInfo(bookId, data, count) }
        )
    }

    /**
     * The network call is made per subscription, on the io scheduler. Only the first data entry is
     * used. Its first comic or novel content is decrypted before it is stored in bookDetailCache,
     * so the cache holds decrypted content. The logged cost is measured from when this method was
     * called.
     */
    override fun getBookDetail(bookId: String, scene: NovelScene, isClearCache: Boolean): Observable<MGetBookDetailData> {
        val startTime: Long = SystemClock.elapsedRealtime()
        val request = MGetBookDetailRequest()
        request.bookIds = listOf(bookId)
        request.scene = scene
        if (isClearCache) {
            // Only the isClearCache flag decides whether oneLinkType is set; otherwise it keeps
            // the request's default value.
            request.oneLinkType = OneLinkType.tt_anchor
        }
        // One EncryptContext per call, shared by whichever of the comic or novel parsers runs.
        val encryptContext = EncryptContext()
        return Observable.create(ObservableOnSubscribe<MGetBookDetailRequest> { emitter ->
            request.bookIds = listOf(bookId)
            emitter.onNext(request)
            emitter.onComplete()
        })
            .flatMap { detailRequest -> getRemoteBookDetailRxJava(detailRequest) }
            .subscribeOn(IoScheduler.io())
            .map { response ->
                val data = response.data[0]
                val extra = response.extra
                if (data.firstComicContent != null) {
                    parseComicFirstItemContent(data, extra, encryptContext)
                } else {
                    parseNovelFirstItemContent(response, data, extra, encryptContext)
                }
                bookDetailCache[bookId] = BookDetailCacheEntry(data, SystemClock.elapsedRealtime())
                Logger2.info(TAG, "getBookDetail scene: $scene, cost: ${SystemClock.elapsedRealtime() - startTime}")
                data
            }
            .doOnError { Logger2.info(TAG, "getBookDetail error: ${it.message}") }
    }

    /**
     * Decrypts only when the response carries a non-empty key. A failure is reported with the
     * response logID and rethrown, so getBookDetail's stream errors and bookDetailCache is not
     * updated.
     */
    private fun parseNovelFirstItemContent(
        response: MGetBookDetailResponse,
        data: MGetBookDetailData,
        extra: MGetBookDetailExtraData,
        encryptContext: EncryptContext?
    ) {
        if (!extra.key.isNullOrEmpty() && encryptContext != null) {
            try {
                data.firstItemContent = encryptContext.decrypt(
                    extra.key,
                    data.firstItemContent,
                    data.hasCompact
                )
            } catch (err: Throwable) {
                this.reportDecryptErr(response.logID, err)
                throw err
            }
        }
    }

    /**
     * Pages through a category with offset and limit, 10 by default. A null categoryId or
     * bookStatus leaves that filter unset, and bookStatus is also passed into CategoryResult.
     */
    fun getCategoryDetail(
        categoryId: String?,
        bookStatus: String?,
        offset: Long,
        limit: Long = 10L
    ): Single<CategoryResult> {
        val request = GetCategoryListRequest()
        request.offset = offset
        request.limit = limit
        if (bookStatus != null) {
            request.bookStatus = bookStatus
        }

        if (categoryId != null) {
            request.categoryId = categoryId
        }

        val observable = BookApiService.getCategoryListRxJava(request)
        return Single.fromObservable(observable.map { response -> CategoryResult(response.data, bookStatus) })
    }

    /**
     * Its fourth argument is forwarded as notNeedRichContent. The first element of the list is
     * emitted; an empty response throws inside flatMap and becomes onError.
     */
    override fun getServerChapterInfo(
        bookId: String,
        chapterId: String,
        needContent: Boolean,
        initiativeOrderChapter: Boolean
    ): Single<ChapterInfo> {
        val chapters = this.getServerChapterInfo(bookId, mutableListOf(chapterId), needContent, initiativeOrderChapter)

        return chapters.flatMap { chapterList -> Single.just(chapterList[0]) }
    }

    /**
     * The first element of a freshly generated key pair goes out in the request, and the same
     * EncryptContext is handed to every ChapterInfo; decryptChapterInfoSync later reads it back
     * from chapterInfo.encryptContext. Results follow the iteration order of response.data's
     * values, not the order of chapterIdList.
     */
    override fun getServerChapterInfo(
        bookId: String,
        chapterIdList: List<String>,
        needContent: Boolean,
        notNeedRichContent: Boolean
    ): Single<List<ChapterInfo>> {
        val encryptContext = EncryptContext()
        val request = MGetFullRequest()
        request.bookId = bookId
        request.itemIds = chapterIdList
        request.key = encryptContext.generateKeyPair().first
        request.notNeedRichContent = notNeedRichContent
        val tracker = Tracker(TrackerScene.BOOK_CHAPTER)
        tracker.start()
        val responseObservable = this.getRemoteFullRxJava(request)
        val chapterObservable = responseObservable.map { response ->
            tracker.onSuccess()
            val chapterInfoList = ArrayList<ChapterInfo>()
            for (itemContent in response.data.values) {
                chapterInfoList.add(ChapterInfo(bookId, itemContent, encryptContext, needContent))
            }
            chapterInfoList as List<ChapterInfo>
        }
        return Single.fromObservable(chapterObservable.doOnError { tracker.onError(it) })
    }
}
