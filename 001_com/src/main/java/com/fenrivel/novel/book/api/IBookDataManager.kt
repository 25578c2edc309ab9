/*
 * Defines the book data service that fetches chapters, catalogs and book details from the server,
 * decrypts chapter content, and reads or writes local caches of catalogs, book records and read
 * chapters. Remote calls return RxJava Single or Observable streams, while cache reads and writes
 * are synchronous. Callers reach the implementation through the companion lookup rather than
 * constructing it.
 */
package com.fenrivel.novel.book.api

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.belnevio.reader.lib.datalevel.model.Catalog
import com.fenrivel.novel.reader.data.ChapterInfo
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.MGetBookDetailData
import com.fenrivel.novel.rpc.model.MGetFullRequest
import com.fenrivel.novel.rpc.model.MGetFullResponse
import com.fenrivel.novel.rpc.model.NovelScene
import com.fenrivel.novel.rpc.model.QuestionnaireInfo
import com.fenrivel.novel.rpc.model.ReportQuestionnaireResponse

import io.reactivex.Single as OOOo80088
import io.reactivex.Observable

import kotlin.Pair

import bookdetail.BookDetailInfo

interface IBookDataManager : IService {
    companion object {
        /**
         * The lookup is force-unwrapped, so calling get before an implementation is registered
         * throws NullPointerException; getInstance only delegates here.
         */
        fun get(): IBookDataManager = ServiceManager.getService(IBookDataManager::class.java)!!

        fun getInstance() = get()
    }

    /**
     * Overloaded for one chapter id or a list; the list form emits all chapters together as one
     * List inside one Single.
     */
    fun getServerChapterInfo(
        bookId: String, chapterId: String, needDecrypt: Boolean, needStoreToDb: Boolean,
    ): OOOo80088<ChapterInfo>

    fun getServerChapterInfo(
        bookId: String, chapterIds: List<String>, needDecrypt: Boolean, needStoreToDb: Boolean,
    ): OOOo80088<List<ChapterInfo>>

    /**
     * The sync variant reports the outcome as a Boolean, while decryptChapterInfo wraps the
     * chapter in a Single for chaining.
     */
    fun decryptChapterInfoSync(chapterInfo: ChapterInfo): Boolean

    fun decryptChapterInfo(chapterInfo: ChapterInfo): OOOo80088<ChapterInfo>

    fun fetchRemoteCatalogList(
        bookId: String, scene: NovelScene?
    ): OOOo80088<List<Catalog>>

    /**
     * Unlike fetchRemoteCatalogList, this pairs the book info with its catalog; in both, scene may
     * be null.
     */
    fun fetchRemoteCatalogData(
        bookId: String, scene: NovelScene?
    ): OOOo80088<Pair<ApiBookInfo, List<Catalog>>>

    /**
     * The offset and isAscending arguments let callers page through chapter ids from a given
     * position in either direction.
     */
    fun fetchRemoteChapterIdList(
        bookId: String, offset: Int, isAscending: Boolean
    ): OOOo80088<List<Catalog>>

    /**
     * Accepts a nullable single book info or a list, both stored against the given bookId.
     */
    fun updateLocalBookDB(bookInfo: ApiBookInfo?, bookId: String)

    fun updateLocalBookDB(bookInfos: List<ApiBookInfo>, bookId: String)

    fun getBookDetail(v2BookId: String, scene: NovelScene, isLocal: Boolean): Observable<MGetBookDetailData>

    fun getBookDetailWithExtras(bookId: String, getCache: Boolean, shouldSaveDB: Boolean): Observable<BookDetailInfo>

    fun getBookDetailWithApiBookInfoV2(bookId: String, bookInfo: ApiBookInfo): OOOo80088<BookDetailInfo>

    fun saveCatalogList(bookId: String, data: List<Catalog>)

    fun saveSingleReadChapter(bookId: String, chapterId: String)

    /**
     * currentList may be null.
     */
    fun incrementalSaveReadChapterSet(bookId: String, currentList: Set<String>?)

    /**
     * The result is nullable, so callers must handle null as well as an empty list.
     */
    fun loadCacheCatalogList(bookId: String): List<Catalog>?

    fun clearCatalogList(bookId: String)

    fun getBookDetailFromServer(bookId: String, scene: NovelScene?): OOOo80088<MGetBookDetailData>

    fun getRemoteFullRxJava(req: MGetFullRequest): Observable<MGetFullResponse>

    fun loadReadChapterSet(bookId: String): Set<String>

    fun getBookCommentCount(bookId: String, isNovelLike: Boolean): Observable<Long>

    fun convertToList(value: String): List<String>

    fun getBookQuestionnaire(bookId: String, isLocal: Boolean): OOOo80088<QuestionnaireInfo>

    fun reportQuestionAnswered(bookId: String, typeId: String): OOOo80088<ReportQuestionnaireResponse>
}
