/*
 * Implements the reader feature with no behavior. Hooks are empty and queries return false, zero
 * or null. Only settings and factory return real default objects.
 */
package com.fenrivel.novel.feature.bookreader.defaultimpl

import readerapi.ReaderFactory
import readerapi.ReaderSettings
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fenrivel.novel.feature.bookreader.INovelReader
import com.fenrivel.novel.rpc.model.ApiBookInfo
import readerimpl.DefaultReaderFactory
import readerimpl.DefaultReaderSettings

class NovelReaderDImpl : INovelReader {
    override fun setReadTime(ms: Long) {
    }

    /**
     * Zero is the reader mode this implementation reports.
     */
    override fun getReaderMode(): Int = 0

    override fun loadCover(iv: ImageView, position: Int) {
    }

    override fun bindCover(iv: ImageView?, position: Int) {
    }

    override fun onBookOpened(bookId: String) {
    }

    /**
     * Always false, so no cached book data ever counts as valid here.
     */
    override fun checkBookCache(cacheKey: String, data: ApiBookInfo): Boolean = false

    override fun recordCacheKey(bookId: String, cacheKey: String) {
    }

    override fun onReaderDestroy() {
    }

    override fun isReaderActivity(activity: Activity?): Boolean = false

    /**
     * Each call builds a new settings object, so callers never share one instance.
     */
    override fun getReaderSettings(): ReaderSettings = DefaultReaderSettings()

    /**
     * Each call also builds a new factory.
     */
    override fun getReaderFactory(): ReaderFactory = DefaultReaderFactory()

    /**
     * Null means no reader view is created, so callers must check before adding it to a layout.
     */
    override fun createReaderView(context: Context, position: Int, content: ViewGroup?, immersive: Boolean): View? = null

    override fun prepareReader() {
        // do nothing
    }

    override fun releaseReader() {
        // do nothing
    }

    override fun onAccountInit() {
        // do nothing
    }

    override fun onUserLogin() {
        // do nothing
    }
}
