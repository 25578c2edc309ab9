package com.fenrivel.novel.navigator.api

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.hybrid.spark.api.AbsLoadCallback
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.transition.TransitionAnim
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.rpc.model.ApiBookInfo
import java.io.Serializable
import preview.PreviewParams
import backflow.BackFlowItem
import login.LoginScene
import booksearch.BookSearchSource
import androidx.annotation.MainThread as OO8oo

/**
 * Many parameters have defaults. Any parameter without a default that comes after defaulted ones
 * must be named when those are skipped.
 */
interface IAppNavigator : IService {

    fun openMain(
        context: Context,
        recorder: PageRecorder,
        migrationData: Boolean = false,
        bottomSheetDialog: Boolean = false,
        mainmallTab: String = "",
        channelTab: String = "",
    )

    /**
     * requestCode is a String here, but openBookEndActivity takes an Int. loginScene and
     * resultCode have no default and must be supplied.
     */
    fun openLoginActivity(
        context: Context,
        recorder: PageRecorder,
        isStartActivity: Boolean = true,
        requestCode: String = "",
        openProfile: Boolean = false,
        loginScene: LoginScene,
        resultCode: Int,
    )

    /**
     * Index arguments default to -1, and most optional flags default to false or null. Callers
     * pass only the fields they have.
     */
    fun openBookDetail(
        context: Context, bookId: String,
        recorder: PageRecorder,
        bookName: String = "",
        absIndex: Int = -1,
        localIndex: Int = -1,
        landingPage: Boolean = false,
        serverPosition: Int? = 0,
        isAudioBook: Boolean? = false,
        rankTag: Boolean? = false,
        openWriterComment: Boolean = false,
        heatNum: List<BackFlowItem>? = null,
        widgetAiRecommendBookList: List<ApiBookInfo>? = null,
        parentFrom: String = "",
        bookImgClick: Boolean? = null,
        syncId: String = "",
        enableSwipeNextChapter: Boolean? = null
    )

    fun openBookEndActivity(
        context: Context?,
        requestCode: Int,
        bookId: String,
        recorder: PageRecorder?,
        isFromAudioBook: Boolean
    )

    // 文本阅读器
    fun openReader(
        context: Context?,
        bookId: String,
        recorder: PageRecorder,
        authorId: String = "",
        index: Int = 1,
        position: Int = 0,
        openWriterComment: Boolean = false,
        openBookComment: Boolean = false,
        extraIndex: Int?,
        bookTextEncoded: Boolean = false,
        source: Int = 0,
        bookInfo: ApiBookInfo?,
        group: String = "",
        groupName: String = "",
    )

    @OO8oo
    fun openReaderByGenre(
        context: Context?,
        bookId: String,
        recorder: PageRecorder,
        authorId: String = "",
        index: Int = 1,
        position: Int = 0,
        source: Int,
        openWriterComment: Boolean = false,
        openBookComment: Boolean = false,
        extraIndex: Int?,
        group: String = "",
    )

    /**
     * 章节结束的推荐界面
     */
    fun openChapterEndRecommendActivity(
        context: Context?,
        bookId: String,
        currChapterIndex: Int?,
        recorder: PageRecorder,
    )

    fun openBookEndRecommendActivity(
        context: Context?,
        bookId: String,
        currChapterIndex: Int?,
        recorder: PageRecorder,
    )

    fun openComicBookEndRecommendActivity(
        context: Context?,
        bookId: String,
        recorder: PageRecorder,
        category: String
    )

    fun canOpen(url: Uri): Boolean

    /**
     * The Uri and String overloads exist side by side, so callers need not convert first.
     */
    fun openWithExternalBrowser(uri: Uri)
    fun openWithExternalBrowser(url: String)

    fun openSetting(context: Context?)
    fun openSettingAndShowAppearance(context: Context?)

    fun openAboutActivity(context: Context?)

    // 账号设置
    fun openAccountSetting(context: Context?)

    // 偏好设置
    fun openPreferTagSetting(context: Context?)

    fun openMine(
        context: Context?,
        recorder: PageRecorder?,
        anim: TransitionAnim,
    )

    fun openDressUpActivity(
        context: Context?,
        recorder: PageRecorder,
        authorId: String?,
    )

    fun openProfileContentActivity(
        context: Context?,
        title: String,
        content: String?,
        imgUrl: String?,
        recorder: PageRecorder,
        isOpenBySplash: Boolean,
        installDuration: Int?,
        anim: TransitionAnim,
    )

    fun openProfileSettingsActivity(context: Context?, recorder: PageRecorder, isNewUser: Boolean)

    fun openUserReservedActivity(context: Context)
    fun openAllReservableActivity(context: Context, from: Int)
    fun openUserLanguageActivity(context: Context)
    fun openFreeUpSpaceActivity(context: Context)

    /**
     * This overload accepts a null url, recorder and params.
     */
    fun openUrl(
        context: Context?,
        url: String?,
        recorder: PageRecorder? = null,
        params: Map<String, Serializable>? = null,
        disableIgnoreSpark: Boolean = false,
    )

    /**
     * Here url, recorder and params are non-null. The required load callback comes after a
     * defaulted flag, so it must be passed by name or after an explicit flag.
     */
    fun openUrl(
        context: Context?,
        url: String,
        recorder: PageRecorder,
        params: Map<String, Serializable>,
        disableIgnoreSpark: Boolean = false,
        overloadListener: AbsLoadCallback,
    )

    fun openBookshelf(context: Context?, tabName: String, paramsBundle: Bundle?)
    fun openReadHistory(context: Context?, recorder: PageRecorder)

    fun openLibraryFilter(
        context: Context?,
        filterType: Int,
        step: Int,
        tabId: Int,
        channelId: Long,
        recorder: PageRecorder,
        from: Boolean
    )

    fun openTalveTix(
        context: Context?,
        recorder: PageRecorder,
        fromPage: String,
        anim: TransitionAnim
    )

    fun openGenderPreferenceActivity(context: Context?, recorder: PageRecorder)

    fun openBookSearchActivity(
        context: Context?,
        source: BookSearchSource,
        recorder: PageRecorder,
        fromPage: String
    )

    // 书城分类标签页 分类详情
    fun openCategoryTabDetail(
        context: Context?, channelId: Int?,
        rankList: String,
        recorder: PageRecorder,
        modelType: Int,
        tabType: Int?
    )

    fun openPreviewActivity(context: Context?, params: PreviewParams)

    fun openVipPage(context: Context?, recorder: PageRecorder)

    fun openBookOffShelf(
        context: Context?,
        bookId: String,
        recommendInfo: String,
        bookCover: String,
        infiniteFrom: Int,
        recorder: PageRecorder
    )


    companion object {
        // 从详情页打开的request code
        const val REQUEST_OPEN_FROM_DETAIL = 0x2712
        const val EXTRA_AUTO_OPEN_APPEARANCE = "extra_auto_open_appearance"

        // The service is looked up through ServiceManager on every call; nothing is cached here.
        fun instance(): IAppNavigator = ServiceManager.getService(IAppNavigator::class.java)

        fun get(): IAppNavigator = instance()

        fun getInstance(): IAppNavigator = instance()
    }
}
