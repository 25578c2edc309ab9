/*
 * Bridges the main module to feature services. Every call except getDefaultSettingConfig is
 * forwarded unchanged to a looked-up service or singleton, and the results are returned as they
 * come. The only state is one setting-config object, created with the bridge and shared by every
 * caller. Only the dislike check has a fallback for a missing service.
 */
package com.fenrivel.novel.main

import service.getService
import android.app.Application
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.hybrid.spark.api.AbsLoadCallback
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.bizbase.bridget.IMainBridget
import com.fenrivel.novel.book.api.IBookDataManager
import com.fenrivel.novel.book.api.IBookProgress
import com.fenrivel.novel.config.DramaSettingConfig as DefaultSettingConfig
import com.fenrivel.novel.gender.preference.api.IGenderPreferenceHelper
import com.fenrivel.novel.home.api.IBookDislikeService
import com.fenrivel.novel.launch.inittasks.AppLaunchViewPreloadInitializer
import com.fenrivel.novel.navigator.api.IAppNavigator
import io.reactivex.Single as OOOo80088
import java.io.Serializable
import bookmodel.ShelfBookType as BookRef

class MainBridget : IMainBridget {

    /**
     * Built once per bridge, so every call to getDefaultSettingConfig returns this same instance
     * rather than a fresh config.
     */
    private val defaultSettingConfig = DefaultSettingConfig()

    override fun getDefaultSettingConfig(): DefaultSettingConfig {
        return defaultSettingConfig
    }

    override fun loadReadChapterSet(bookId: String):Set<String>{
        return IBookDataManager.get().loadReadChapterSet(bookId)
    }

    override fun onFrescoInitFinish(application: Application){
        AppLaunchViewPreloadInitializer.preload(application)
    }

    override fun isBookDisliked(bookId: String):Boolean{
        // If no dislike service is registered, the book is treated as not disliked.
        return getService(IBookDislikeService::class)?.isBookDisliked(bookId) ?: false
    }

    /**
     * The progress value is not computed here; the deferred result from IBookProgress is returned
     * as is, for the caller to subscribe to.
     */
    override fun getBookReadProgressRateById(bookId: String, bookType: BookRef): OOOo80088<Float>{
        return IBookProgress.get().getBookReadProgressRateById(bookId, bookType)
    }

    override fun checkContainer(
        showDramaContent: Boolean,
        isInit: Boolean,
        container: FrameLayout?,
        titleTv: TextView?,
        closeImg: ImageView?
    ) {
        IGenderPreferenceHelper.get().checkContainer(showDramaContent, isInit, container, titleTv, closeImg)
    }

    override fun openUrl(
        context: Context?,
        url: String?,
        recorder: PageRecorder?,
        extraInfo: Map<String, Serializable>?,
        debugMode: Boolean,
        callback: AbsLoadCallback?
    ) {
        IAppNavigator.get().openUrl(context, url, recorder, extraInfo, debugMode, callback)
    }

}
