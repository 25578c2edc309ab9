/*
 * Exposes host operations to feature code as an IService: default settings, read-chapter and
 * progress lookups, dislike checks, container styling, a hook for after Fresco initializes, and
 * URL opening.
 */
package com.fenrivel.novel.bizbase.bridget

import android.app.Application
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.hybrid.spark.api.AbsLoadCallback
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.config.ISettingConfig

import io.reactivex.Single

import java.io.Serializable

import bookmodel.ShelfBookType as BookRef

interface IMainBridget : IService {
    fun getDefaultSettingConfig(): ISettingConfig

    fun loadReadChapterSet(bookId: String): Set<String>

    /**
     * Progress arrives asynchronously as a Single of Float, unlike the blocking chapter-set and
     * dislike queries.
     */
    fun getBookReadProgressRateById(bookId: String, bookRef: BookRef): Single<Float>

    fun isBookDisliked(bookId: String): Boolean

    /**
     * Every view parameter is nullable, so implementations must tolerate any of them being absent.
     */
    fun checkContainer(
        isVisible: Boolean,
        isNight: Boolean,
        container: FrameLayout?,
        title: TextView?,
        icon: ImageView?,
    )

    fun onFrescoInitFinish(application: Application)

    /**
     * Only hideHostHeader is non-null; context, url, recorder, extras and callback may all be
     * null.
     */
    fun openUrl(
        context: Context?,
        url: String?,
        pageRecorder: PageRecorder?,
        extraInfo: Map<String, Serializable>?,
        hideHostHeader: Boolean,
        callback: AbsLoadCallback?,
    )

}
