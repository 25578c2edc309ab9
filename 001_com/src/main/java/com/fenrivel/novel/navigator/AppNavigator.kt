/*
 * Turns navigation requests into router calls that open the app's screens, in-app web views, the
 * Spark/Lynx container or an external browser. Most methods build a route for a fixed path, attach
 * parameters and the caller's PageRecorder under "enter_from", open it, then set the Activity
 * transition. Free-form URLs flow openUrl → checkOpenNovelWithReplace → openCommonWebview, which
 * sends series detail and speech URLs to their feature services and every other URL to a route
 * chosen from the URL itself. Reader openings pass through openReaderWithOpt, which attaches a
 * preload key before opening. No state is kept between calls.
 */
package com.fenrivel.novel.navigator

import app.obsavik.EventReporter
import app.obsavik.RecorderCopier
import app.network.response.Logger2
import app.visibility.LaunchTracer
import sparkinit.SparkInitManager
import imagepreview.ImageData
import appservice.SchemeProvider
import servicelocator.ServiceLocator
import servicelocator.ServiceLocator2
import backflow.BackFlowItem
import bookmodel.BookGenre
import bookref.BookRef
import seriesopen.PopSubManagerImpl
import seriesopen.SeriesOpenParams
import routeext.withSerializable
import login.LoginScene
import loginsession.LoginSessionHolder
import common2.EventParams
import entrance.AudioEntrance
import searchentry.SearchEntrance
import com.fenrivel.novel.navigator.api.IAppNavigator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import com.bytedance.common.utility.StringUtils
import com.bytedance.hybrid.spark.api.AbsLoadCallback
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRoute
import com.bytedance.router.SmartRouter
import com.bytedance.router.util.Util
import com.bytedance.services.apm.api.EnsureManager
import com.safedk.android.utils.Logger
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.base.transition.ActivityAnimType
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.agegate.api.IContentLimitHelper
import com.fenrivel.novel.base.ActivityMonitor
import com.fenrivel.novel.config.ISettingConfig
import com.fenrivel.novel.feature.audio.IAudio
import com.fenrivel.novel.feature.bookreader.INovelReader
import com.fenrivel.novel.feature.bookreader.api.IBookReaderService
import com.fenrivel.novel.feature.category.ICategory
import com.fenrivel.novel.feature.comic.IComic
import com.fenrivel.novel.feature.search.ISearch
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.home.api.IHomeService
import com.fenrivel.novel.hybrid.spark.i.SparkInitDelegator
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.ssconfig.settings.SchemaOpenReaderOptV456Model
import com.fenrivel.novel.ssconfig.settings.v516.ColdStartOptimizeV520Model
import java.io.Serializable

/**
 * Implements IAppNavigator with stateless methods, so one instance can serve any caller; the
 * transition is always applied after the route is opened, because overridePendingTransition
 * affects the transition just started.
 */
class AppNavigator : IAppNavigator {
    companion object {
        private const val TAG = "AppNavigator"

        @JvmStatic
        fun startActivityWithLog(application: Application, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            application.startActivity(intent)
        }
    }
    
    /**
     * Creates a new login session id and also stores it on the recorder as "login_session_id", so
     * the recorder carries the id to the login page and its events.
     */
    private fun getLoginSessionId(recorder: PageRecorder): String {
        val sessionId = LoginSessionHolder.createSessionId()
        recorder.addParam("login_session_id", sessionId)
        return sessionId
    }

    /**
     * Applies the right-in/left-out slide only when the context is an Activity; other contexts
     * start no transition of their own, so nothing is set.
     */
    private fun overridePendingSlideTransition(context: Context?) {
        if (context is Activity) {
            overridePendingTransition(context, ActivityAnimType.RIGHT_IN_LEFT_OUT)
        }
    }

    override fun openAboutActivity(context: Context?) {
        SmartRouter.buildRoute(context, "//about").open()
        overridePendingSlideTransition(context)
    }

    override fun openAccountSetting(context: Context?) {
        SmartRouter.buildRoute(context, "//account").open()
        overridePendingSlideTransition(context)
    }

    override fun openFreeUpSpaceActivity(context: Context?) {
        SmartRouter.buildRoute(context, "//free_up_space").open()
        overridePendingSlideTransition(context)
    }

    override fun openPreferTagSetting(context: Context?) {
        SmartRouter.buildRoute(context, "//dramaPreferenceTag").open()
        overridePendingSlideTransition(context)
    }

    override fun openSetting(context: Context?) {
        SmartRouter.buildRoute(context, "//setting").open()
        overridePendingSlideTransition(context)
    }

    override fun openUserLanguageActivity(context: Context?) {
        SmartRouter.buildRoute(context, "//settingUserLanguage").open()
        overridePendingSlideTransition(context)
    }

    override fun openUserReservedActivity(context: Context?) {
        SmartRouter.buildRoute(context, "//userReserved").open()
        overridePendingSlideTransition(context)
    }

    /**
     * Parse failures are reported through EnsureManager instead of thrown, so a bad URL string
     * never crashes the caller.
     */
    override fun openWithExternalBrowser(url: String?) {
        url ?: return
        try {
            openWithExternalBrowser(Uri.parse(url))
        } catch (e: Exception) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    /** The VIP purchase page, on the route that the VIP module opens natively. */
    override fun openVipPage(context: Context?, recorder: PageRecorder) {
        SmartRouter.buildRoute(context, "//pay").withSerializable("enter_from", recorder).open()
        overridePendingSlideTransition(context)
    }

    /**
     * Opens the same settings route as openSetting, plus a flag the settings page reads to open
     * its appearance section at once.
     */
    override fun openSettingAndShowAppearance(context: Context?) {
        SmartRouter.buildRoute(context, "//setting")
            .withParam("extra_auto_open_appearance", true)
            .open()
        overridePendingSlideTransition(context)
    }

    override fun openWithExternalBrowser(uri: Uri?) {
        uri ?: return
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the Application
            // context, which has no task of its own; a missing browser app throws, and that lands
            // in the catch below.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityWithLog(
                BaseApplication.getInstance(),
                intent
            )
        } catch (e: Exception) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    private fun isNovelUrl(url: String): Boolean {
        if (!url.startsWith("http")) {
            if (url.contains("//speech") ||
                url.contains("//reading") ||
                url.contains("//bookDetail")
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Accepts only URLs with the app's own scheme; a foreign scheme returns false before the
     * authority is looked at.
     */
    override fun canOpen(uri: Uri): Boolean {
        val scheme = uri.scheme
        val authority = uri.authority
        if (scheme != SchemeProvider.getScheme()) {
            return false
        }
        if (authority == "lynxview") {
            return true
        }
        val urlStr = uri.toString()
        if (authority == "//registration".removePrefix("//") ||
            authority == "//allReservable".removePrefix("//") ||
            authority == "//userReserved".removePrefix("//")
        ) {
            return true
        }
        // Series detail is matched anywhere in the full string, not just the authority, so it also
        // matches when the route sits in the path.
        if (urlStr.contains("//fizzoSeriesDetail")) {
            return true
        }
        return false
    }


    // requestCode < 0 时直接 open()，否则带 requestCode 打开
    private fun openWithRequestCodeSafe(route: SmartRoute, requestCode: Int) {
        // A negative code means the caller expects no result; for example -1 opens with plain
        // open(), while 0 or above opens for result.
        if (requestCode < 0) {
            route.open()
        } else {
            route.open(requestCode)
        }
    }

    /**
     * Non-Activity contexts are silently skipped, since only an Activity can override its pending
     * transition.
     */
    private fun overridePendingTransition(context: Context?, animType: ActivityAnimType) {
        if (context is Activity) {
            context.overridePendingTransition(animType.enterAnim, animType.exitAnim)
        }
    }

    override fun openAllReservableActivity(context: Context?, requestCode: Int) {
        val route = SmartRouter.buildRoute(context, "//allReservable")
        openWithRequestCodeSafe(route, requestCode)
        overridePendingSlideTransition(context)
    }

    override fun openGenderPreferenceActivity(context: Context?, recorder: PageRecorder?) {
        val route = SmartRouter.buildRoute(context, "//genderPreference")
        route.withSerializable("enter_from", recorder)
            .open()
        overridePendingSlideTransition(context)
    }

    override fun openReadHistory(context: Context?, pageRecorder: PageRecorder) {
        val route = SmartRouter.buildRoute(context, "//history")
        route.withSerializable("enter_from", pageRecorder)
            .open()
        overridePendingSlideTransition(context)
    }

    /**
     * Pulls bookId from the URL query and opens through the preload path; when the URL has no
     * query parameters or no bookId, the route is not opened at all.
     */
    private fun routeToReader(route: SmartRoute, url: String) {
        val args = Util.sliceUrlParams(url)
        if (args == null || args.isEmpty()) {
            return
        }
        val bookId = args["bookId"] as String? ?: return
        openReaderWithOpt(route, bookId)
    }

    /**
     * Wraps the one image in a list and starts at index 0, so the preview page always shows
     * exactly this image first.
     */
    override fun openPreviewActivity(context: Context, imageData: ImageData) {
        SmartRouter.buildRoute(context, "//preview")
            .withParam("current_image_index", 0)
            .withSerializable("image_data_resource", listOf(imageData) as Serializable)
            .open()
    }

    private fun openAudioPage(url: String, recorder: PageRecorder?) {
        try {
            val uri = Uri.parse(url)
            val bookId = uri.getQueryParameter("bookId")
            val chapterId = uri.getQueryParameter("chapterId")
            if (bookId.isNullOrEmpty() || chapterId.isNullOrEmpty()) {
                Logger2.e(TAG, "openAudioPage fail: bookId or chapterId is empty!")
                return
            }
            // Opens the audio player directly rather than through a route, tagging the entrance as
            // SCHEMA so the player knows it came from a URL.
            ServiceLocator.get(IAudio::class.java)
                .openAudioPlayer(bookId, chapterId, recorder, AudioEntrance.SCHEMA)
        } catch (e: Exception) {
            Logger2.e(TAG, "openAudioPage error: $e")
        }
    }

    /**
     * Returns a recorder carrying the share and push parameters found in the URL, starting from
     * RecorderCopier.copy of the caller's recorder or from a new PageRecorder when none is given.
     */
    private fun tryParseShareSeriesParams(uri: Uri, recorder: PageRecorder?): PageRecorder {
        val pageRecorder = recorder?.let { RecorderCopier.copy(it) } ?: PageRecorder()

        // Each parameter is added only when present in the query; absent ones leave the recorder
        // unchanged.
        uri.getQueryParameter("tab_name")?.let {
            pageRecorder.addParam("tab_name", it)
        }
        uri.getQueryParameter("module_name")?.let {
            pageRecorder.addParam("module_name", it)
        }
        uri.getQueryParameter("play_type")?.let {
            pageRecorder.addParam("play_type", it)
        }
        uri.getQueryParameter("share_did")?.let {
            pageRecorder.addParam("share_did", it)
        }
        uri.getQueryParameter("comment_info")?.let {
            pageRecorder.addParam("comment_info", it)
        }
        // The query key "pushType" is stored as "push_type", so "?pushType=3" ends up as
        // push_type=3 in the recorder.
        uri.getQueryParameter("pushType")?.let {
            pageRecorder.addParam("push_type", it)
        }

        return pageRecorder
    }

    /**
     * Entry point for URLs that are not handled by Spark; every URL ends in openCommonWebview,
     * with novel URLs first asking the reader service for its content AB object.
     */
    private fun checkOpenNovelWithReplace(
        context: Context,
        url: String,
        recorder: PageRecorder? = null,
        params: Map<String, Serializable>? = null
    ) {
        if (isNovelUrl(url)) {
            val iBookReaderService =
                ServiceManager.getService(IBookReaderService::class.java) as IBookReaderService?
            iBookReaderService?.getINovelContentAb()
            openCommonWebview(context, url, recorder, params)
        } else {
            // URLs that isNovelUrl rejects also go through the general URL routing.
            openCommonWebview(context, url, recorder, params)
        }
    }

    override fun openDressUpActivity(
        context: Context?,
        recorder: PageRecorder?,
        avatarBorderId: String?
    ) {
        // The avatar border id is passed through as given, so the dress-up page decides what a
        // null id means.
        val route = SmartRouter.buildRoute(context, "//dress_up")
        route.withSerializable("enter_from", recorder).withParam(
            "avatar_border_id",
            avatarBorderId
        ).open()
        overridePendingSlideTransition(context)
    }

    override fun openProfileSettingsActivity(
        context: Context?,
        recorder: PageRecorder?,
        slideAnim: Boolean
    ) {
        val route = SmartRouter.buildRoute(context, "//profile")
        route.withSerializable("enter_from", recorder).open()
        // slideAnim picks between the standard slide and a fade when the profile page opens.
        if (slideAnim) {
            overridePendingSlideTransition(context)
        } else {
            overridePendingTransition(context, ActivityAnimType.FADE_IN_FADE_OUT)
        }
    }

    override fun openBookshelf(context: Context?, libraryTab: String?, bundle: Bundle?) {
        // The bookshelf lives on the "mine" tab when the setting hides the separate list tab,
        // otherwise on its own "bookshelf" tab.
        val tabToJump = if (ISettingConfig.IMPL.enableHideMyListTab()) {
            "mine"
        } else {
            "bookshelf"
        }
        val route =
            SmartRouter.buildRoute(context, "//main").withParam("tabName", tabToJump)
        // Library sub-tab and extra bundle are attached only when provided, so the main page keeps
        // its defaults otherwise.
        if (libraryTab != null) {
            route.withParam("librarytab", libraryTab)
        }
        if (bundle != null) {
            route.withParam(bundle)
        }
        route.open()
        overridePendingSlideTransition(context)
    }

    override fun openMine(context: Context?, recorder: PageRecorder?, animType: ActivityAnimType) {
        val route = SmartRouter.buildRoute(context, "//main")
            .withParam("tabName", "mine")
        route.withSerializable("enter_from", recorder).open()
        // The caller chooses the transition here instead of the default slide.
        overridePendingTransition(context, animType)
    }

    /**
     * Opens a series through the series service's download path instead of a route; the URL's
     * share parameters are merged into a recorder first.
     */
    private fun openSeriesDetail(context: Context, url: String, recorder: PageRecorder? = null) {
        try {
            val uri = Uri.parse(url)
            val pageRecorder = tryParseShareSeriesParams(uri, recorder)
            // Missing seriesId or videoId become empty strings rather than stopping the call.
            val seriesId = uri.getQueryParameter("seriesId") ?: ""
            val videoId = uri.getQueryParameter("videoId") ?: ""
            val bookTypeStr = uri.getQueryParameter("book_type")
            // Without book_type the series type is used; a non-numeric book_type makes toInt
            // throw, which the catch below logs, and nothing opens.
            val bookType =
                BookRef.findByValue(bookTypeStr?.toInt() ?: BookRef.SERIES.value)
            ServiceLocator.get(ISeries::class.java).startSeriesDownload(
                context = context,
                bookId = seriesId,
                params = SeriesOpenParams(
                    PopSubManagerImpl.WEB_PAGE,
                    pageRecorder = pageRecorder,
                    videoId = videoId,
                    bookType = bookType
                )
            )
        } catch (e: Exception) {
            Logger2.e(TAG, "", e)
        }
    }


    /**
     * Dispatches a URL: series detail and speech URLs go to their services and return early; other
     * URLs become a route, get shared parameters, open, then get a transition chosen from the URL.
     */
    private fun openCommonWebview(context: Context, url: String, recorder: PageRecorder? = null, params: Map<String, Serializable>? = null) {
        if (url.contains("//fizzoSeriesDetail")) {
            openSeriesDetail(context, url, recorder)
            return
        }

        if (url.contains("//speech")) {
            // handle speech as a schema url
            openAudioPage(url, recorder)
            return
        }

        // The "https" test is already covered by "http"; any web URL opens in an in-app web view,
        // except store pages, which go to the outer web view route.
        val route: SmartRoute = if (url.startsWith("http") || url.startsWith("https")) {
            if (url.startsWith("https://play.google.com/store")) {
                SmartRouter.buildRoute(context, "//outerwebview").withParam("url", url)
            } else {
                SmartRouter.buildRoute(context, "//webview").withParam("url", url)
            }
        } else {
            // Book detail URLs record a short call stack with the home service so jumps into
            // detail can be traced back to their caller.
            if (url.contains("//bookDetail")) {
                val stackTrace = Logger2.getExceptionStack(Throwable("openDetailTrace"), 5) + " | url:" + url
                val iHomeService =
                    ServiceManager.getService(IHomeService::class.java) as IHomeService?
                iHomeService?.recordeJumpStacktrace(stackTrace)
            }
            // Non-web URLs are handed to the router as the route itself, so the app's scheme URLs
            // address pages directly.
            SmartRouter.buildRoute(context, url)
        }

        // Every routed URL is marked as coming from a schema and stamped with the wall-clock start
        // time, and caller params are added last so they can override same-named keys.
        route.withParam("from_schema", true)
        route.withParam("start_page_time", System.currentTimeMillis())
        route.withSerializable("enter_from", recorder)
        params?.forEach { (key, value) -> route.withParam(key, value) }
        // When no main Activity exists, opening main clears the task so main becomes the root
        // instead of sitting on top of stray pages.
        if (url.contains("//main") && ActivityMonitor.getInstance().getMainActivity() == null) {
            route.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        // Reader URLs take the preload path only when the reader-open setting is enabled;
        // otherwise they open like any other route.
        if (url.contains("//reading")) {
            val needSwitchOpt = SchemaOpenReaderOptV456Model.isEnabled()
            if (needSwitchOpt) {
                routeToReader(route, url)
            } else {
                route.open()
            }
        } else {
            route.open()
        }
        //从openUrl跳转到主框架时不使用转场动画
        if (url.contains("//main")) {
            Logger2.d("openUrl clear animation")
            overridePendingTransition(context, ActivityAnimType.NO_ANIM)
        } else {
            val params = Util.sliceUrlParams(url)
            if (params["enterForm"] == "1") {
                overridePendingTransition(context, ActivityAnimType.BOTTOM_TO_TOP_IN)
            } else {
                overridePendingSlideTransition(context)
            }
        }
    }

    override fun openBookSearchActivity(
        context: Context?,
        entry: SearchEntrance?,
        recorder: PageRecorder?,
        keyword: String?
    ) {
        // Search opening is fully delegated to the search service, including any transition it
        // applies.
        val iSearch = ServiceLocator2.get(ISearch::class)
        iSearch.openBookSearchActivity(context, entry, recorder, keyword)
    }

    /**
     * Sends a "login_trigger" event with session id, scene and screen size ("half" or "all");
     * enter_from is copied from the recorder only when it is a String.
     */
    private fun reportLoginTrigger(
        recorder: PageRecorder,
        halfScreen: Boolean,
        loginScene: String,
        sessionId: String
    ) {
        val params = EventParams()
        params.put("login_session_id", sessionId)
        params.put("login_scene", loginScene)
        params.put("screen_size", if (halfScreen) "half" else "all")
        (recorder.getParam("enter_from") as? String)?.let { params.put("enter_from", it) }

        EventReporter.report("login_trigger", params)
    }


    override fun openBookEndRecommendActivity(
        context: Context?,
        bookId: String,
        theme: Int?,
        recorder: PageRecorder?
    ) {
        // Theme is passed as given, including null, so the recommend page picks its own default
        // when none is set.
        val route = SmartRouter.buildRoute(context, "//bookendRecommend")
            .withParam("book_id", bookId)
            .withParam("theme", theme)

        route.withSerializable("enter_from", recorder).open()
        overridePendingSlideTransition(context)
    }

    /**
     * Opens the main page on the "talvetix" tab, optionally switching to a named sub-tab, with the
     * caller's transition.
     */
    override fun openTalveTix(
        context: Context?,
        recorder: PageRecorder?,
        switchTab: String?,
        animType: ActivityAnimType
    ) {
        val route = SmartRouter.buildRoute(context, "//main")
            .withParam("tabName", "talvetix")
        val settledRoute = route.withSerializable("enter_from", recorder)
        if (switchTab != null) {
            settledRoute.withParam("switchtab", switchTab)
        }
        // Same rule as URL routing: without a live main Activity the task is cleared so main
        // becomes the root.
        if (ActivityMonitor.getInstance().getMainActivity() == null) {
            settledRoute.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        settledRoute.open()
        overridePendingTransition(context, animType)
    }

    override fun openChapterEndRecommendActivity(
        context: Context?,
        bookId: String,
        theme: Int?,
        recorder: PageRecorder?
    ) {

        val route = SmartRouter.buildRoute(context, "//chapterEndRecommend")
            .withParam("book_id", bookId)
            .withParam("theme", theme)

        route.withSerializable("enter_from", recorder).open()
        overridePendingSlideTransition(context)
    }

    override fun openComicBookEndRecommendActivity(
        context: Context?,
        bookId: String,
        recorder: PageRecorder?,
        enterType: String
    ) {
        // The comic variant passes an enter type instead of a theme.
        val route = SmartRouter.buildRoute(context, "//comicBookendRecommend")
            .withParam("book_id", bookId)
            .withParam("enter_type", enterType)

        route.withSerializable("enter_from", recorder).open()
        overridePendingSlideTransition(context)
    }

    /**
     * Opens a reader route with a preload key that links this opening to any book cache check; the
     * key is attached before the route opens, so the reader receives it.
     */
    private fun openReaderWithOpt(
        route: SmartRoute,
        bookId: String,
        requestCode: Int? = null,
        info: ApiBookInfo? = null
    ) {
        // 预加载 key：bookId + elapsedRealtime
        val preloadKey = bookId + SystemClock.elapsedRealtime()

        // The cache check runs only when book info is supplied; openReader supplies it only for
        // reader styles 1 and 2.
        if (info != null) {
            val iReader = (ServiceLocator2.get(INovelReader::class)) as INovelReader
            iReader.checkBookCache(preloadKey, info)
        }
        route.withParam("preloadExtraKey", preloadKey)

        // 记录 bookId 与预加载 key 的对应
        val iReader = (ServiceLocator2.get(INovelReader::class)) as INovelReader
        iReader.recordCacheKey(bookId, preloadKey)

        // A null requestCode opens without expecting a result; any non-null code, even negative,
        // opens for result.
        if (requestCode != null) {
            route.open(requestCode)
        } else {
            route.open()
        }
    }


    /**
     * Shorthand that forwards to the full overload with no Spark load callback.
     */
    override fun openUrl(
        context: Context?,
        url: String?,
        recorder: PageRecorder?,
        params: Map<String, Serializable>?,
        animated: Boolean
    ) {
        openUrl(context, url, recorder, params, animated, null)
    }

    /**
     * Book id may be null and is passed as is; fadeAnim chooses a fade instead of the default
     * slide.
     */
    override fun openBookEndActivity(
        context: Context?,
        theme: Int,
        bookId: String?,
        recorder: PageRecorder?,
        fadeAnim: Boolean
    ) {
        val route = SmartRouter.buildRoute(context, "//bookend")
            .withSerializable("enter_from", recorder)
            .withParam("book_id", bookId)
            .withParam("theme", theme)

        route.open()

        if (fadeAnim) {
            overridePendingTransition(context, ActivityAnimType.FADE_IN_FADE_OUT)
        } else {
            overridePendingSlideTransition(context)
        }

    }

    override fun openCategoryTabDetail(
        context: Context?,
        categoryId: Int?,
        enterType: String,
        recorder: PageRecorder?,
        tabIndex: Int,
        subTabIndex: Int?
    ) {
        // Category pages are opened by the category service, so no transition is set here.
        val iCategory = (ServiceLocator2.get(ICategory::class)) as ICategory
        iCategory.openCategoryTabDetail(
            context,
            categoryId,
            enterType,
            recorder,
            tabIndex,
            subTabIndex
        )
    }

    override fun openBookOffShelf(
        context: Context?,
        bookId: String,
        bookName: String,
        position: String,
        genreType: Int,
        recorder: PageRecorder?
    ) {
        // The recorder is attached only when non-null, unlike most routes, which always call
        // withSerializable.
        val route = SmartRouter.buildRoute(context, "//bookOffShelf")
            .withParam("book_id", bookId)
            .withParam("book_name", bookName)
            .withParam("position", position)
            .withParam("genre_type", genreType)
        recorder?.apply {
            route.withSerializable("enter_from", this)
        }
        route.open()
        overridePendingSlideTransition(context)
    }

    /**
     * Empty or null context or URL returns before any work; Lynx URLs and URLs with use_spark=1 go
     * to the Spark opener, and all others to the app's own routing.
     */
    override fun openUrl(
        context: Context?,
        url: String?,
        recorder: PageRecorder?,
        params: Map<String, Serializable>?,
        animated: Boolean,
        callback: AbsLoadCallback?
    ) {
        Logger2.i("openUrl", "openUrl url = $url, params = $params")
        context ?: return
        url ?: return
        if (TextUtils.isEmpty(url)) {
            return
        }
        val isLynxView = url.contains("://lynxview")
        // Parsing is wrapped so a malformed URL yields null and use_spark counts as unset instead
        // of throwing.
        val uri = runCatching { Uri.parse(url) }.getOrNull()
        val useSpark = uri?.getQueryParameter("use_spark") == "1"
        if (isLynxView || useSpark) {
            // Spark must be initialised before opening; when Lynx is not ready the failure is
            // reported and initialisation runs synchronously first.
            if (!SparkInitManager.isLynxReady()) {
                SparkInitManager.reportInitFailure("AppNavigator#openUrl")
                SparkInitDelegator.init(BaseApplication.getInstance())
            }
            // If no Spark opener is available, nothing is opened and the URL is not passed on to
            // the app's own routing.
            SparkInitManager.getSparkOpener()?.open(
                context,
                url,
                recorder,
                callback
            )
            return
        }
        //handle novel deeplink
        checkOpenNovelWithReplace(context, url, recorder, params)
    }

    override fun openMain(
        context: Context,
        recorder: PageRecorder?,
        fadeAnim: Boolean,
        noAnim: Boolean,
        tabName: String?,
        seriesId: String?
    ) {
        Logger2.i("SuperPreload-Base", "openMain")
        // Counts as a drama jump only for the drama tab without a series id; only then is a launch
        // trace begun and ended around opening the route.
        val isFromDramaJump = tabName == "drama" && seriesId.isNullOrEmpty()
        if (isFromDramaJump) {
            LaunchTracer.begin("open_main", "from=${context::class.java.simpleName}")
        }
        
        val route = SmartRouter.buildRoute(context, "//main")
            .withParam("create_from_context", context::class.java.simpleName)
            .withSerializable("enter_from", recorder)
        if (!tabName.isNullOrEmpty()) {
            route.withParam("tabName", tabName)
        }
        // A series id also marks the opening as a cold-start hand-off so main can continue into
        // that series.
        if (!seriesId.isNullOrEmpty()) {
            route.withParam("seriesId", seriesId)
            route.withParam("fromColdUndertake", true)
        }

        // When the cold-start setting is on, the target tab's fragment is preloaded before the
        // route opens; for example "mine" preloads index 4, and null or an unknown tab preloads
        // index 1.
        if (ColdStartOptimizeV520Model.isEnabled()) {
            val targetIndex = when (tabName) {
                "category" -> 3
                "bookshelf" -> 0
                "mine" -> 4
                "drama" -> 5
                else -> 1
            }
            (ServiceManager.getService(IHomeService::class.java) as? IHomeService)?.preloadFragment(context, targetIndex)
        }

        route.open()
        
        if (isFromDramaJump) {
            LaunchTracer.end("open_main")
        }        
        
        // noAnim wins over fadeAnim; 0, 0 disables both enter and exit animations.
        if (noAnim) {
            (context as? Activity)?.overridePendingTransition(0, 0)
        } else if (fadeAnim) {
            overridePendingTransition(context, ActivityAnimType.FADE_IN_FADE_OUT)
        } else {
            overridePendingSlideTransition(context)
        }
    }

    /**
     * Opens a comic through the comic service after tagging the recorder with the comic genre; any
     * exception is reported instead of thrown.
     */
    private fun openComicReader(
        context: Context?,
        bookId: String,
        recorder: PageRecorder? = null,
        chapterId: String = "",
        position: Int = -1,
        themeId: Int? = null,
        enterType: String? = ""
    ) {
        try {
            recorder?.addParam("genre", BookGenre.COMIC.value)
            ServiceLocator.get(IComic::class.java).openComicWithRecorder(
                context, bookId, recorder, chapterId, position, themeId, enterType
            )
        } catch (e: Exception) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    override fun openLibraryFilter(
        context: Context?,
        requestCode: Int,
        filterType: Int,
        showType: Int,
        dataOwnerKey: Long,
        recorder: PageRecorder?,
        animate: Boolean
    ) {
        val route = SmartRouter.buildRoute(context, "//libraryFilter")
            .withParam("init_main_filter_type", filterType)
            .withParam("show_type", showType)
            .withParam("data_owner_key", dataOwnerKey)
        recorder?.let {
            route.withSerializable("enter_from", it)
        }
        // Always opens for result with the given code, without the negative-code check of
        // openWithRequestCodeSafe.
        route.open(requestCode)
        overridePendingSlideTransition(context)
    }

    override fun openLoginActivity(
        context: Context?, recorder: PageRecorder?, halfScreen: Boolean, sessionId: String?,
        checkAgeGate: Boolean, loginScene: LoginScene, requestCode: Int
    ) {
        // The whole opening is wrapped so the age gate can run it later or not at all; a session
        // id is created only when the caller gave none, and the trigger event is sent before the
        // page opens.
        val function: () -> Unit = {
            val pageRecorder = recorder ?: PageRecorder()
            val loginSessionId = sessionId ?: getLoginSessionId(pageRecorder)
            reportLoginTrigger(pageRecorder, halfScreen, loginScene.toString(), loginSessionId)
            val route = SmartRouter.buildRoute(context, "//login")
                .withParam("half_screen", halfScreen)
                .withParam("check_age_gate", checkAgeGate)
                .withParam("login_session_id", loginSessionId)
                .withSerializable("enter_from", pageRecorder)
            openWithRequestCodeSafe(route, requestCode)
            overridePendingSlideTransition(context)
        }

        // run the login action through the age gate check when an Activity is available
        if (context is Activity) {
            IContentLimitHelper.getInstance().checkShowAgeGate(
                context,
                "login",
                function
            )
        } else {
            function.invoke()
        }
    }


    override fun openProfileContentActivity(
        context: Context?, encryptedUserId: String?, userId: String?, enterFromPage: String?,
        recorder: PageRecorder?, isSlide: Boolean, requestCode: Int?, animType: ActivityAnimType?,
    ) {
        // Both ids are required: a null encryptedUserId or an empty userId only logs a warning and
        // opens nothing.
        if (encryptedUserId != null && !userId.isNullOrEmpty()) {
            val route = SmartRouter.buildRoute(context, "//profileContent")
                .withParam("encryptedUserId", encryptedUserId)
                .withParam("userId", userId)
                .withParam("enterFromPage", enterFromPage)
                .withSerializable("enter_from", recorder)

            if (requestCode != null) {
                route.open(requestCode)
            } else {
                route.open()
            }
            // Transition precedence is slide, then the caller's animType, then fade as the
            // fallback.
            if (isSlide) {
                overridePendingSlideTransition(context)
            } else if (animType != null) {
                overridePendingTransition(context, animType)
            } else {
                overridePendingTransition(context, ActivityAnimType.FADE_IN_FADE_OUT)
            }
        } else {
            Logger2.w(TAG, "openProfileContentActivity but userId or encryptedId not ok")
            return
        }
    }

    @androidx.annotation.MainThread
    override fun openReaderByGenre(
        context: Context?,
        bookId: String,
        recorder: PageRecorder?,
        intentChapterId: String,
        position: Int,
        genre: Int,
        readerTheme: Int,
        showExitRecommend: Boolean,
        enterTimeMillis: Boolean,
        themeId: Int?,
        enterType: String?
    ) {
        // Novel and live audio books share the text reader, comics use the comic reader, and any
        // other genre is reported and nothing opens.
        if (genre == BookGenre.NOVEL.value || genre == BookGenre.LIVE_AUDIO.value) {
            // Arguments are renamed on the way: position becomes pageIndex, showExitRecommend
            // becomes keepExitRecommend, enterTimeMillis becomes hasUpdate, readerTheme becomes
            // readerStyle, and the string enterType becomes from_ug.
            openReader(
                context,
                bookId,
                recorder,
                intentChapterId,
                pageIndex = position,
                keepExitRecommend = showExitRecommend,
                hasUpdate = enterTimeMillis,
                readerStyle = readerTheme,
                from_ug = enterType
            )
        } else if (genre == BookGenre.COMIC.value) {
            openComicReader(context, bookId, recorder, intentChapterId, position, themeId, enterType)
        } else {
            EnsureManager.ensureNotReachHere("openReaderByGenre error with bookid:$bookId, genre:$genre")
        }
    }

    override fun openReader(
        context: Context?,
        bid: String,
        recorder: PageRecorder?,
        intentChapterId: String,
        pageIndex: Int,
        enterType: Int,
        keepExitRecommend: Boolean,
        hasUpdate: Boolean,
        requestCode: Int?,
        hasRelatedAudio: Boolean,
        readerStyle: Int,
        info: ApiBookInfo?,
        fromAnchor: String?,
        from_ug: String?,
    ) {
        val iBookReaderService =
            ServiceManager.getService(IBookReaderService::class.java) as IBookReaderService?
        iBookReaderService?.getINovelContentAb()
        
        if(!bid.equals(bid)) {
            if(null!=info && info.id == bid)
                info.id = bid
        }

        // The enter time uses elapsedRealtime, so it measures time since boot rather than
        // wall-clock time.
        val route = SmartRouter.buildRoute(context, "//reading")
            .withParam("bookId", bid)
            .withParam("chapterId", intentChapterId)
            .withParam("key_need_show_exit_recommend", keepExitRecommend)
            .withParam("key_has_update", hasUpdate)
            .withParam("enter_type", enterType)
            .withParam("key_has_related_audio_book", hasRelatedAudio)
            .withParam("reader_style", readerStyle)
            .withParam("enter_time", SystemClock.elapsedRealtime())
            .withParam("from_ug", from_ug)
        // A negative pageIndex is left out so the reader uses its own start page; an empty
        // fromAnchor is also left out.
        if (pageIndex >= 0) {
            route.withParam("pageIndex", pageIndex)
        }
        if (!StringUtils.isEmpty(fromAnchor)) {
            route.withParam("fromAnchor", fromAnchor)
        }
        if (null != recorder) {
            // Known numeric enter types become readable labels on the recorder, for example 257
            // becomes "page_flip"; other codes add no label. The caller's recorder is modified in
            // place.
            val readerEnterType = when (enterType) {
                256 -> "page_click"
                257 -> "page_flip"
                258 -> "page_menu"
                261 -> "click_cover"
                else -> null
            }
            readerEnterType?.let {
                recorder.addParam("reader_enter_type", it)
            }
            recorder.addParam("genre", BookGenre.NOVEL.value)
            route.withSerializable("enter_from", recorder)
        }

        // Book info reaches the preload cache check only for reader styles 1 and 2; for any other
        // style it is dropped.
        val openBookInfo = when (readerStyle) {
            1,
            2 -> info
            else -> null
        }
        
        openReaderWithOpt(route, bid, requestCode, openBookInfo)
        overridePendingSlideTransition(context)
    }

    override fun openBookDetail(
        context: Context?,
        bid: String,
        recorder: PageRecorder?,
        enterFromPage: String,
        requestCode: Int,
        position: Int,
        keepExitRecommend: Boolean,
        bookGenre: Int?,
        showCoin: Boolean?,
        optBackPath: Boolean?,
        directToAbstract: Boolean,
        backFlowItems: List<BackFlowItem>?,
        bookInfos: List<ApiBookInfo>?,
        fromAnchor: String?,
        autoOpenReader: Boolean?,
        from_ug: String?,
        fromReferral: Boolean?
    ) {
        val iBookReaderService =
            ServiceManager.getService(IBookReaderService::class.java) as IBookReaderService?
        iBookReaderService?.getINovelContentAb()
        // Collects the book info of each back-flow item in order, used as the cache list when no
        // bookInfos are given.
        val newBackPathBooks = ArrayList<ApiBookInfo>()
        backFlowItems?.let { origin ->
            origin.forEach { b ->
                if (b.getBookInfo().id == bid) {
                    b.getBookInfo().id = bid
                } else {
                    val iBookReaderService = ServiceManager.getService(IBookReaderService::class.java) as IBookReaderService?
                    iBookReaderService?.getINovelContentAb()
                    val trueBookIdOfApiBookInfo = b.getBookInfo().id
                    if(!b.getBookInfo().id.equals(trueBookIdOfApiBookInfo))
                        b.getBookInfo().id = trueBookIdOfApiBookInfo
                }
                newBackPathBooks.add(b.getBookInfo())
            }
        }
        bookInfos?.forEach { b ->
            if (b.id == bid) {
                b.id = bid
            } else {
                val iBookReaderService = ServiceManager.getService(IBookReaderService::class.java) as IBookReaderService?
                iBookReaderService?.getINovelContentAb()
                val trueBookIdOfApiBookInfo = b.id
                if(!trueBookIdOfApiBookInfo.equals(trueBookIdOfApiBookInfo))
                    b.id = trueBookIdOfApiBookInfo
            }
        }
        // Records a call stack with the home service on every detail opening so detail jumps can
        // be traced.
        val iHomeService = ServiceManager.getService(IHomeService::class.java) as IHomeService?
        iHomeService?.let{
            val stackTrace = Logger2.getExceptionStack(Throwable("openDetailTrace"), 7)
            iHomeService.recordeJumpStacktrace(stackTrace)
        }
        val iHomeService2 = ServiceManager.getService(IHomeService::class.java) as IHomeService?
        iHomeService2?.cacheBooInfo(bookInfos ?: newBackPathBooks)

        val route = SmartRouter.buildRoute(context, "//bookDetail")
            .withParam("bookId", bid)

        val settledRoute = route.withSerializable("enter_from", recorder)
            .withParam("enterFromPage", enterFromPage)
            .withParam("key_need_show_exit_recommend", keepExitRecommend)
            .withParam("from_ug", from_ug)

        settledRoute.withParam("direct_to_abstract", directToAbstract)
        // Optional values are added only when set: position when not negative, the rest when
        // non-null, so the detail page keeps its defaults otherwise.
        if (position >= 0) {
            settledRoute.withParam("position", position)
        }
        bookGenre?.let {
            settledRoute.withParam("bookGenre", it)
        }

        showCoin?.let {
            settledRoute.withParam("showCoin", it)
        }

        optBackPath?.let {
            settledRoute.withParam("optBackPath", it)
        }
        fromAnchor?.let {
            settledRoute.withParam("fromAnchor", it)
        }
        fromReferral?.let {
            settledRoute.withParam("from_referral", it)
        }
        autoOpenReader?.let {
            settledRoute.withParam("auto_open_reader", it)
        }
        // Only -1 means no result expected; other negative codes are still passed to
        // open(requestCode).
        if (requestCode != -1) {
            settledRoute.open(requestCode)
        } else {
            settledRoute.open()
        }
        overridePendingSlideTransition(context)
    }

}
