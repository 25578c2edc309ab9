/*
 * Declares the book reader feature: read time, reader mode, cover loading, book cache checks,
 * reader view creation, reader setup and release, and account hooks. It also gives a default popup
 * provider that has no popups of its own, which implementers can keep.
 */
package com.fenrivel.novel.feature.bookreader

import readerapi.ReaderFactory
import readerapi.ReaderSettings
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fenrivel.novel.rpc.model.ApiBookInfo
import featurebase.IFeature

interface INovelReader : IFeature {
    fun setReadTime(ms: Long)
    fun getReaderMode(): Int
    fun loadCover(iv: ImageView, position: Int)
    fun bindCover(iv: ImageView?, position: Int)
    fun onBookOpened(bookId: String)
    /**
     * Returns whether the cached data for this key may be used.
     */
    fun checkBookCache(cacheKey: String, data: ApiBookInfo): Boolean
    fun recordCacheKey(bookId: String, cacheKey: String)
    fun onReaderDestroy()
    fun isReaderActivity(activity: Activity?): Boolean
    fun getReaderSettings(): ReaderSettings
    fun getReaderFactory(): ReaderFactory
    /**
     * The view may be null, and the default implementation always returns null, so callers must
     * handle a missing view.
     */
    fun createReaderView(context: Context, position: Int, content: ViewGroup?, immersive: Boolean): View?
    fun prepareReader()
    fun releaseReader()
    fun onAccountInit()
    fun onUserLogin()

    /** The reader's popups on the main screen; without a reader module it has none. */
    fun getPopTaskProvider(): readerapi.ReaderPopTaskProvider = object : readerapi.ReaderPopTaskProvider {}
}
