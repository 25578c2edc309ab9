/*
 * Service contract that records reading activity: per-book read, audio and text-to-speech time,
 * chapter and word counts, per-dig comment dialog counters, and bookshelf additions. The companion
 * caches one implementation resolved from ServiceManager.
 */
package com.fenrivel.novel.user.api

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager

interface IReadInfoRecorder : IService {

    fun addCommentDialogIntervalReadTime(digId: String?, intervalReadTime: Long)

    fun addReadTime(bookId: String?, readTime: Long, isAudio: Boolean)

    fun addTtsTime(bookId: String?, readTime: Long)

    fun getCommentDialogIntervalReadTime(digId: String): Long

    fun getCommentDialogLastShowTime(digId: String): Long

    fun getCommentDialogShowCount(digId: String): Int

    fun getReadAndTtsTotalTime(): Long

    fun getReadChapterCount(bookId: String): Long

    fun getReadTime(bookId: String, isAudio: Boolean): Long

    fun getReadWordCount(bookId: String): Long

    fun getTodayReadInfo(value: UserReadInfo? = null): UserTodayReadInfo

    fun getTotalTtsTime(value: UserReadInfo? = null): Long

    fun onAddBookshelf()

    fun setCommentDialogIntervalReadTime(digId: String?, showCount: Long)

    fun setCommentDialogLastShowTime(digId: String, showCount: Long)

    fun setCommentDialogShowCount(digId: String, showCount: Int)

    fun setReadChapterCount(bookId: String, readChapterCount: Long)

    fun setReadWordCount(bookId: String, readWordCount: Long)

    companion object {
        // Resolved on the first getInstance or IMPL access and reused after that.
        private val lazyInstance = lazy {
            getService()
        }

        // Queries ServiceManager on every call with no caching, so use getInstance for the shared
        // object. The !! throws NullPointerException if nothing is registered.
        fun getService(): IReadInfoRecorder {
            return ServiceManager.getService(IReadInfoRecorder::class.java)!!
        }

        // This is a getter, not a stored field: each read goes through getInstance and returns the
        // cached object.
        val IMPL: IReadInfoRecorder get() = getInstance()

        /**
         * Gets the instance using a lazy-initialized value.
         *
         * @return The IReadInfoRecorder instance.
         */
        fun getInstance(): IReadInfoRecorder {
            return lazyInstance.value
        }
    }
}
