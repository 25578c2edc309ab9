/*
 * Declares the bookshelf repository contract: reading local shelves, registering listeners and
 * dispatching updates, batch adding and removing books, membership checks, and loading, aligning
 * and syncing shelf data from local cache and server as reactive streams. Callers reach the
 * registered implementation through the companion, which fetches it from ServiceManager once and
 * returns the same object from every accessor.
 */
package com.fenrivel.novel.pages.library.bookshelf

import entity.BookshelfEntity as BookShelf
import bookid.BookIdentifier as BookIdentity
import bookid.BookRequestModel as BookModel
import bookmodel.ShelfBookType as BookRef
import shelf.BookshelfOperationListener as BookshelfOperation
import shelf.BookshelfUpdateListener
import shelfmodel.BookshelfModel as BookshelfItem
import io.reactivex.disposables.Disposable as CommentCountResult

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

import io.reactivex.Single as OOOo80088
import io.reactivex.Observable
import io.reactivex.Completable as oOooOo

import kotlin.Pair

interface IBookShelfRepository : IService {

    /**
     * 获取书架数据
     * */
    fun getBookShelves(): MutableList<BookShelf>

    /**
     * 注册书架更新
     *
     */
    fun registerBookshelfUpdateListener(callback: BookshelfUpdateListener)

    /**
     * 解除注册书架
     * */
    fun unregisterBookshelfUpdateListener(callback: BookshelfUpdateListener)

    /**
     * 本地书架数据更新分发
     * */
    fun dispatchDataUpdate(values: List<BookshelfItem>)

    /**
     * 新的本地书架数据更新
     * */
    fun updateNewOrderFor(data: BookIdentity)

    /**
     * 本地书架是否存在给定某本书
     * */
    fun hasBook(shelfId: String, book: BookRef): Boolean

    /**
     * 向书架添加书，支持批量添加
     * */
    fun addBookShelf(shelfId: String, books: List<BookModel>, addFrom: String = ""): oOooOo

    /**
     * 向书架删除书，支持批量删除
     * */
    fun deleteBookShelf(shelfId: String, books: List<BookIdentity>, addFrom: String = ""): oOooOo

    /**
     * 收藏或者删除书架（操作）
     *
     * */
    fun addOrDeleteBookShelf(action: BookshelfOperation): CommentCountResult

    /**
     * shelfId is nullable here, unlike hasBook, and the answer arrives asynchronously instead of
     * as a plain Boolean.
     */
    fun isInLocalBookShelf(shelfId: String?, book: BookRef): OOOo80088<Boolean>

    val recommendInfo: Map<String, String>?

    /**
     * 请求书架网络数据
     * */
    fun getServerBookshelfData(bookStoreId: String): OOOo80088<MutableList<BookshelfItem>>

    /**
     * 加载本地缓存书架数据
     * */
    fun getBookshelfLocalData(bookStoreId: String): OOOo80088<MutableList<BookshelfItem>>

    /**
     * 对齐服务端与本地数据
     * */
    fun alignBookshelfDataFromService(bookStoreId: String): OOOo80088<Boolean>

    /**
     * refresh defaults to false; each emission pairs the shelf list with a Boolean flag.
     */
    fun getBookshelfDataWithCache(
        bookStoreId: String,
        refresh: Boolean = false
    ): Observable<Pair<MutableList<BookshelfItem>, Boolean>>

    fun getTodayAddBookshelfCount(): Int

    /**
     * 同步书架信息
     */
    fun syncBookShelf() : Observable<MutableList<BookshelfItem>>

    companion object {
        // Looked up once when the companion is first touched; the !! throws NullPointerException
        // if ServiceManager has no implementation registered.
        private val repository : IBookShelfRepository = ServiceManager.getService(IBookShelfRepository::class.java)!!

        // getRepository, get, getInstance and instance all return the same object.
        fun getRepository() = repository

        fun get() = repository
        fun getInstance() = repository

        // @JvmName is needed because the property's default Java getter, getInstance(), would
        // clash with the getInstance() function above.
        val instance: IBookShelfRepository @JvmName("instance") get() = repository
    }
}
