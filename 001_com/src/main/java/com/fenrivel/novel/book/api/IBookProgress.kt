package com.fenrivel.novel.book.api

import entity.BookProgress

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.rpc.model.ReadHistoryInfo

import io.reactivex.Single as OOOo80088
import io.reactivex.Observable

import bookmodel.ShelfBookType as BookRef

import bookid.BookIdentifier as BookIdentity

import annotations.ReaderApi

interface IBookProgress : IService {
    companion object {
        /**
         * The !! makes the first access of this property throw NullPointerException when no
         * implementation is registered. Const members are inlined and never trigger it.
         */
        val service: IBookProgress by lazy { ServiceManager.getService(IBookProgress::class.java)!! }

        fun getInstance() = service

        fun get(): IBookProgress = service

        val IMPL: IBookProgress get() = service

        const val ACTION_PROGRESS_CHANGED: String = "action_progress_change" // 进度改变

        const val SYNC_FAIL = 0
        const val SYNC_SUCCESS = 1

        /**
         * Progress rates are Floats. This is the value named for a fully read book.
         */
        const val READ_ALL_RATE = 1f


    }

    fun getBookReadProgressRateById(bookId: String, bookRef: BookRef): OOOo80088<Float>

    fun syncReadHistoryAndProgress()

    /** Drops the reading progress kept for the user who left. */
    fun release()

    /**
     * Defaults declared in an interface apply to every implementation, and overriding methods
     * cannot change them.
     */
    fun uploadProgresses(
        history: BookProgress,
        outLeaveReport: Boolean,
        isClearCacheData: Boolean = false,
        syncAll: Boolean = false
    )

    @ReaderApi
    fun updateProgressInReader(progress: BookProgress, isUploadAll: Boolean)

    fun queryProgressesById(
        params: List<BookIdentity>
    ): List<BookProgress>

    fun getReadProgressFromServer(
        type: Int,
        forceUpdate: Boolean = false,
    ): Observable<List<ReadHistoryInfo>>

    fun requestAllBookReadProgress(
        forceUpdate: Boolean = false,
        uploadIfNotExists: Boolean = false,
    )

    fun updateBookShelfWithoutServer()

    fun getRequestTypesStr(requestType: Int): String

    fun addOrUpdateProgress(history: BookProgress, addToServer: Boolean)

    /**
     * Unlike the single-item overload, addToServer defaults to false here.
     */
    fun addOrUpdateProgress(history: List<BookProgress>, addToServer: Boolean = false)

    fun getProgressFromLocal(bookId: String = "", bookRef: BookRef): List<BookProgress>
    fun getProgressFromLocal(bookId: String, bookRef: List<BookRef>): List<BookProgress>
    fun getProgressFromLocalBySource(bookId: String = "", bookRef: List<BookRef>, isFilterBySource: Boolean, isContainDeleteFlag: Boolean = true): List<BookProgress>
    fun getProgressFromLocal(bookId: String = ""): List<BookProgress>

    fun querySingleProgressById(bookId: String, bookRef: BookRef): BookProgress
    fun querySingleProgressByIdObservable(bookId: String, bookRef: BookRef): Observable<BookProgress>

    fun resetLastReader(bookId: String, chapterId: String)
}
