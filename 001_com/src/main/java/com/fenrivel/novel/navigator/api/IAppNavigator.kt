/*
 * Declares the service that opens app pages such as main, login, book detail, reader, settings,
 * profile, library, search, URLs and the external browser. Most parameters have defaults, so
 * callers pass only what differs, usually by name. The companion looks the implementation up
 * through ServiceManager on each call, and get and getInstance return the same lookup as instance.
 */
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

interface IAppNavigator : IService {

    /**
     * Both animation flags default to false, and tabName and seriesId default to null, so a plain
     * call opens main with its default animation.
     */
    fun openMain(
        context: Context,
        recorder: PageRecorder?,
        fadeAnim: Boolean = false,
        noAnim: Boolean = false,
        tabName: String? = null,
        seriesId: String? = null,
    )

    /**
     * Reports login_trigger and opens the login page, behind the age gate when the context is an activity; a
     * negative requestCode opens it without asking for a result.
     */
    fun openLoginActivity(
        context: Context?,
        recorder: PageRecorder?,
        halfScreen: Boolean = true,
        sessionId: String? = null,
        checkAgeGate: Boolean = false,
        loginScene: LoginScene,
        requestCode: Int,
    )

    /**
     * requestCode and position default to -1 and enterFromPage to empty. Among the nullable flags
     * only autoOpenReader and fromReferral default to null, so only for these can an omitted value
     * differ from an explicit false.
     */
    fun openBookDetail(
        context: Context?,
        bid: String,
        recorder: PageRecorder?,
        enterFromPage: String = "",
        requestCode: Int = -1,
        position: Int = -1,
        keepExitRecommend: Boolean = false,
        bookGenre: Int? = 0,
        showCoin: Boolean? = false,
        optBackPath: Boolean? = false,
        directToAbstract: Boolean = false,
        backFlowItems: List<BackFlowItem>? = null,
        bookInfos: List<ApiBookInfo>? = null,
        fromAnchor: String? = null,
        autoOpenReader: Boolean? = null,
        from_ug: String? = null,
        fromReferral: Boolean? = null
    )

    /**
     * No defaults here, so every argument, fadeAnim included, must be given.
     */
    fun openBookEndActivity(
        context: Context?,
        theme: Int,
        bookId: String?,
        recorder: PageRecorder?,
        fadeAnim: Boolean
    )

    // 文本阅读器
    fun openReader(
        context: Context?,
        bid: String,
        recorder: PageRecorder?,
        intentChapterId: String = "",
        pageIndex: Int = -1,
        enterType: Int = 0,
        keepExitRecommend: Boolean = false,
        hasUpdate: Boolean = false,
        requestCode: Int? = null,
        hasRelatedAudio: Boolean = false,
        readerStyle: Int = 0,
        info: ApiBookInfo? = null,
        fromAnchor: String? = null,
        from_ug: String? = null,
    )

    /**
     * Carries the MainThread annotation through its imported alias, so lint expects callers on the
     * main thread. genre has no default and follows defaulted parameters, so a shorter call must
     * name it.
     */
    @OO8oo
    fun openReaderByGenre(
        context: Context?,
        bookId: String,
        recorder: PageRecorder?,
        intentChapterId: String = "",
        position: Int = -1,
        genre: Int,
        readerTheme: Int = 0,
        showExitRecommend: Boolean = false,
        enterTimeMillis: Boolean = false,
        themeId: Int? = null,
        enterType: String? = null,
    )

    fun openChapterEndRecommendActivity(context: Context?, bookId: String, theme: Int?, recorder: PageRecorder?)

    fun openBookEndRecommendActivity(context: Context?, bookId: String, theme: Int?, recorder: PageRecorder?)

    /**
     * Unlike the two methods above, the comic variant takes no theme but needs an enterType
     * string.
     */
    fun openComicBookEndRecommendActivity(context: Context?, bookId: String, recorder: PageRecorder?, enterType: String)

    fun canOpen(uri: Uri): Boolean

    /**
     * The Uri and String overloads both accept null, so callers need not check before choosing
     * one.
     */
    fun openWithExternalBrowser(uri: Uri?)

    fun openWithExternalBrowser(url: String?)

    fun openSetting(context: Context?)

    fun openSettingAndShowAppearance(context: Context?)

    fun openAboutActivity(context: Context?)

    // 账号设置
    fun openAccountSetting(context: Context?)

    // 偏好设置
    fun openPreferTagSetting(context: Context?)

    /**
     * animType cannot be null; AppNavigatorDelegateImpl supplies RIGHT_IN_LEFT_OUT when its caller
     * gives none.
     */
    fun openMine(context: Context?, recorder: PageRecorder?, animType: TransitionAnim)

    fun openDressUpActivity(context: Context?, recorder: PageRecorder?, avatarBorderId: String?)

    /**
     * Both user identifiers are nullable, and requestCode and animType default to null, so a call
     * may leave out the result code and the transition.
     */
    fun openProfileContentActivity(
        context: Context?,
        encryptedUserId: String?,
        userId: String?,
        enterFromPage: String?,
        recorder: PageRecorder?,
        isSlide: Boolean,
        requestCode: Int? = null,
        animType: TransitionAnim? = null,
    )

    fun openProfileSettingsActivity(context: Context?, recorder: PageRecorder?, slideAnim: Boolean)

    fun openUserReservedActivity(context: Context?)

    fun openAllReservableActivity(context: Context?, requestCode: Int)

    fun openUserLanguageActivity(context: Context?)

    fun openFreeUpSpaceActivity(context: Context?)

    /**
     * This overload defaults everything after url. The callback overload below has no defaults, so
     * passing a callback means spelling out recorder, params and animated too.
     */
    fun openUrl(
        context: Context?,
        url: String?,
        recorder: PageRecorder? = null,
        params: Map<String, Serializable>? = null,
        animated: Boolean = false,
    )

    fun openUrl(
        context: Context?,
        url: String?,
        recorder: PageRecorder?,
        params: Map<String, Serializable>?,
        animated: Boolean,
        callback: AbsLoadCallback?,
    )

    fun openBookshelf(context: Context?, libraryTab: String?, bundle: Bundle?)

    fun openReadHistory(context: Context?, pageRecorder: PageRecorder)

    /**
     * All seven parameters are required, and dataOwnerKey is a Long.
     */
    fun openLibraryFilter(
        context: Context?,
        requestCode: Int,
        filterType: Int,
        showType: Int,
        dataOwnerKey: Long,
        recorder: PageRecorder?,
        animate: Boolean
    )

    fun openTalveTix(context: Context?, recorder: PageRecorder?, switchTab: String?, animType: TransitionAnim)

    fun openGenderPreferenceActivity(context: Context?, recorder: PageRecorder?)

    fun openBookSearchActivity(context: Context?, entry: BookSearchSource?, recorder: PageRecorder?, keyword: String?)

    // 书城分类标签页 分类详情
    fun openCategoryTabDetail(
        context: Context?,
        categoryId: Int?,
        enterType: String,
        recorder: PageRecorder?,
        tabIndex: Int,
        subTabIndex: Int?
    )

    fun openPreviewActivity(context: Context, imageData: PreviewParams)

    /**
     * recorder is non-null here, unlike most other methods.
     */
    fun openVipPage(context: Context?, recorder: PageRecorder)

    /**
     * position is a String in this method, not an Int as in openBookDetail.
     */
    fun openBookOffShelf(
        context: Context?,
        bookId: String,
        bookName: String,
        position: String,
        genreType: Int,
        recorder: PageRecorder?
    )

    companion object {
        // 从详情页打开的request code
        const val REQUEST_OPEN_FROM_DETAIL = 0x2712
        // Key string kept next to openSettingAndShowAppearance in the companion, so code can refer
        // to it without an instance.
        const val EXTRA_AUTO_OPEN_APPEARANCE = "extra_auto_open_appearance"

        // Looks the service up again on every call rather than caching it, so callers get whatever
        // ServiceManager returns at that time.
        fun instance(): IAppNavigator = ServiceManager.getService(IAppNavigator::class.java)

        // Alias of instance(), returning the same lookup.
        fun get(): IAppNavigator = instance()

        // Another alias of instance(), for callers that use the getInstance naming.
        fun getInstance(): IAppNavigator = instance()
    }
}
