/*
 * Acts as the app's VIP subscription entry point: it decides whether VIP entries may show, opens
 * the VIP purchase page or dialog, starts the billing SDK, and manages preloading and reuse of the
 * front-end VIP page. Entry decisions build local conditions, pass them to AdDecisionEngine and
 * report every result through AdReportHelper. Page opening goes through isFrontVipPage, which
 * picks either a hybrid URL built by getUrl and opened through IAppHostService, or the native
 * "//pay" route or VipListDialog. initBillingSdk registers the preload and reuse configurations
 * that preloadVipPage and tryClearVipPageReuseView later work against. Shared state is limited to
 * lazily resolved services and models, a cached privilege check, the encrypt context and the bound
 * privacy listener.
 */
package com.fenrivel.novel.advert.vipsubscribeimpl

import adbusiness.AdBusiness
import adimpl.AdBusinessImpl
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import app.activity.ActivityStateListener
import app.activity.AdBusinessRequest
import app.activity.LaunchBillingCallback
import app.activity.ProductApi
import billinglog.ByteBillingLoggerImpl
import billinglog.ByteBillingStatisticsImpl
import com.bytedance.lynx.hybrid.performance.PreloadInfo
import com.bytedance.lynx.hybrid.performance.ReUseConfig
import com.bytedance.lynx.hybrid.performance.preload.PreloadTool
import com.bytedance.lynx.hybrid.performance.reuse.ReUseTool
import com.bytedance.news.common.service.manager.ext.impl
import com.bytedance.reading.bytebillingapi.BusinessAction
import com.bytedance.reading.bytebillingapi.ByteBillingLog
import com.bytedance.reading.bytebillingapi.ByteBillingProduct
import com.bytedance.reading.bytebillingapi.ByteBillingStatistics
import com.bytedance.reading.bytebillingapi.IByteBilling
import com.bytedance.reading.pipoimpl.PipoByteBillingImpl
import com.bytedance.router.SmartRouter
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.base.transition.PageTransition
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.advert.advipentry.api.ISeriesVipCloseApi
import com.fenrivel.novel.advert.seriesad.api.SeriesAdApi
import com.fenrivel.novel.advert.userprivilegeapi.IUserPrivilegeFacade
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.advert.vipsubscribeapi.ServerQueryProductResult
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeFacade
import com.fenrivel.novel.advert.vipsubscribeimpl.payment.VipListDialog
import com.fenrivel.novel.advert.vipsubscribeimpl.service.IVipService
import com.fenrivel.novel.advert.vipsubscribeimpl.service.ProductApiImpl
import com.fenrivel.novel.hybrid.IAppHostService
import com.fenrivel.novel.rpc.model.ActionType
import com.fenrivel.novel.rpc.model.UserVipInfo
import com.fenrivel.novel.rpc.model.VipDiscountPopScene
import com.fenrivel.novel.rpc.model.VipDiscountPopupEnum
import com.fenrivel.novel.ssconfig.settings.MeloloVisitorVipV482Model
import com.fenrivel.novel.ssconfig.settings.ReadDownloadShareV476Model
import com.fenrivel.novel.ssconfig.settings.V498RenewalPopAbModel
import com.fenrivel.novel.ssconfig.settings.VipDownloadV468Model
import com.fenrivel.novel.ssconfig.settings.VipEntryCloseV478Model
import com.fenrivel.novel.ssconfig.settings.VipStayV462Model
import com.fenrivel.novel.ssconfig.settings.v504.V504RenewalFrontendPopAbModel
import com.fenrivel.novel.ssconfig.settings.v520.VipEntryOpenV520Model
import com.fenrivel.novel.ssconfig.settings.v524.MeloloVipEntryFollowAdV524Model
import com.fenrivel.novel.ssconfig.settings.v526.VipDialogServerControlModel
import com.fenrivel.novel.ssconfig.settings.v526.VipFreeSeriesInsertAdPrivilegeCacheDurationModel
import com.fenrivel.novel.user.api.IAccountDelegate
import app.commercial.AdDecisionEngine
import app.commercial.AdLocalDecision
import app.commercial.AdLocalDecisionItem
import app.commercial.AdReportHelper
import app.commercial.AdRequestTrace
import app.network.response.LogWrapper
import common.NetworkMonitor
import discountinfo.DiscountInfoDialog
import discountinfo.DiscountManager
import encrypt.BackFlowSource
import common2.EventParams
import frontpage.FrontPageOptModel
import frontpage.VipPageFrontModel
import io.reactivex.Observable
import java.net.URLDecoder
import java.net.URLEncoder
import offer.OfferHelper
import pagetype.PageType
import app.obsavik.EventReporter
import strategy.CommercialStrategyHelper
import subwindow.SubWindowCallback
import subwindow.SubWindowRequest
import vipdialog.LoginDialog
import vipdialog.VipDialogs
import vipproduct.VipSubscribeState

class VipSubscribeFacadeImpl : VipSubscribeFacade {
    /**
     * VALUE_PRELOAD_BIZ is the single biz key used to register, look up, preload and destroy the
     * page cache, so preload and reuse calls all refer to the same pool. The landscape font scale
     * is kept as a string because it is only ever written into a query parameter.
     */
    companion object {
        const val TAG = "VipSubscribeFacadeImpl"
        private const val LANDSCAPE_PANEL_WIDTH_DP = 375
        private const val LANDSCAPE_PANEL_FONT_SCALE = "0.9"
        private const val LANDSCAPE_PANEL_TYPE = "landscape_panel"
        const val KEYWORDS_VIP_PAGE = "vip-page"
        const val KEY_ENABLE_PREFETCH = "enable_prefetch"
        const val KEY_PRELOAD_BIZ = "spark_perf_biz"
        const val KEY_USE_MUTABLE_CONTEXT = "use_mutable_context"
        const val VALUE_PRELOAD_BIZ = "vip"
    }

    // VIP权限检查结果缓存
    private var lastPrivilegeCheckResult: Boolean = false
    /**
     * Together with lastPrivilegeCheckResult, this memoizes the free-insert-ad privilege lookup in
     * canShowVipEntry. Both fields are written together and only in that method's refresh branch.
     * Starting at 0 means the first call misses the cache unless the configured duration exceeds
     * the current epoch time.
     */
    private var lastPrivilegeCheckTime: Long = 0L

    /**
     * These three getters delegate straight to VipSubscribeState and add no logic of their own.
     */
    override fun getBestOfferProductNumber(): Int = VipSubscribeState.getBestOfferProductNumber()
    override fun getBestOfferDisplayTitle(): String = VipSubscribeState.getBestOfferDisplayTitle()
    override fun getGiftDisplayTitle(): String = VipSubscribeState.getGiftDisplayTitle()

    /**
     * Created on the first call to getVipEncryptContext. Nothing else in this class assigns it, so
     * every later call returns that same instance.
     */
    private var vipStayEncryptContext: BackFlowSource? = null

    /**
     * Stays null until bindPrivacyOperation is called. A later bind replaces the earlier listener.
     */
    private var privacyOperation: ActivityStateListener? = null

    /**
     * Creates the context lazily and keeps it, so callers share one BackFlowSource per facade
     * instance.
     */
    override fun getVipEncryptContext(): BackFlowSource? {
        if (vipStayEncryptContext == null) {
            vipStayEncryptContext = BackFlowSource()
        }
        return vipStayEncryptContext
    }

    /**
     * Built on first access by getBusinessAction or initBillingSdk. The same instance is the one
     * handed to the billing SDK during init.
     */
    private val businessActionImpl: BusinessAction? by lazy {
        com.fenrivel.novel.advert.vipsubscribeimpl.service.BusinessActionImpl()
    }

    override fun getBusinessAction(): BusinessAction? {
        return businessActionImpl
    }

    /**
     * Returns false both when the service reports disabled and when no IVipService implementation
     * can be resolved.
     */
    override fun isEnable(): Boolean {
        return vipServiceImpl?.isEnable() == true
    }

    /**
     * Kotlin's lazy also caches a null result. If impl cannot resolve IVipService on first access,
     * this field stays null for the life of the facade.
     */
    private val vipServiceImpl: IVipService? by lazy {
        impl<IVipService>()
    }

    /**
     * Each model is read once, on first use, and then reused. Config changes after that point are
     * not seen by this instance.
     */
    private val vipPageFrontModel: VipPageFrontModel? by lazy {
        VipPageFrontModel.getModel()
    }

    private val vipFrontPageOptModel: FrontPageOptModel? by lazy {
        FrontPageOptModel.getModel()
    }

    /**
     * Reads the same model type through getModelWithoutExpose. Only tryClearVipPageReuseView reads
     * this field.
     */
    private val vipFrontPageOptModelWithoutExpose: FrontPageOptModel? by lazy {
        FrontPageOptModel.getModelWithoutExpose()
    }

    private val productApiImpl: ProductApiImpl by lazy {
        ProductApiImpl()
    }

    override fun getProductApi(): ProductApi {
        return productApiImpl
    }

    /**
     * Returns null rather than an Observable when IVipService is unavailable. This method and
     * getVipDiscountInfo share the same product query and differ only in the selector given to
     * ResultMapper.
     */
    override fun getCouponVipProductInfo(): Observable<ServerQueryProductResult.ProductInfo>? {
        return vipServiceImpl
                ?.queryProductInfo()
                ?.map(ResultMapper(ProductInfoSelector))
    }

    /**
     * needDiscount is passed unchanged to DiscountSelector, which shapes the Float that the mapped
     * stream emits.
     */
    override fun getVipDiscountInfo(needDiscount: Boolean): Observable<Float>? {
        return vipServiceImpl
                ?.queryProductInfo()
                ?.map(ResultMapper(DiscountSelector(needDiscount)))
    }

    /**
     * Always asks about the fixed "trail_dialog" scene. It falls back to false when
     * ISeriesVipCloseApi has no implementation.
     */
    override fun isHighValueWeakenEnable(): Boolean {
        val closeApi = impl<ISeriesVipCloseApi>()
        return closeApi?.isHighValueVipEntryWeakenEnable("trail_dialog") ?: false
    }

    /**
     * A new AdBusinessImpl wrapping the given request is built on every call; nothing is cached.
     */
    override fun getAdBusiness(paymentReaderApi: AdBusinessRequest): AdBusiness {
        return AdBusinessImpl(paymentReaderApi)
    }

    /**
     * Chooses between three outcomes. With no activity it opens the full VIP page on the
     * application context. With the front-end page enabled it opens the popup URL through the host
     * service. Otherwise it shows the native VipListDialog.
     */
    override fun showVipListDialog(
        activity: Activity?,
        enterFrom: String,
        page: String?,
        bookId: String?,
        dialogTitle: String?,
        subscribeToast: String?,
        result: ServerQueryProductResult?,
        seriesId: String?,
        videoId: String?,
    ) {
        if (activity == null) {
            LogWrapper.d(
                "byte_billing",
                "[showVipListDialog]activity is null,try enter vip activity"
            )
            // The application context stands in for the missing activity, with skin "online" and
            // no entrance right type. dialogTitle and the prefetched result are not carried into
            // this path.
            enterVipPage(
                context = BaseApplication.getInstance(),
                enterFrom = enterFrom,
                bookId = bookId,
                page = page,
                subscribeToast = subscribeToast,
                seriesId,
                videoId,
                skinStyle = "online",
                entranceRightType = null
            )
            return
        } else {
            // The recorder carries the same entrance and id keys that enterVipPage records, minus
            // skin_style and entrance_right_type.
            val pageRecorder = PageRecorder()
            pageRecorder.apply {
                put("entrance", enterFrom)
                put("book_id", bookId)
                put("series_id", seriesId)
                put("video_id", videoId)
                put("page", page)
                put("subscribe_success_toast", subscribeToast)
            }
            if (isFrontVipPage()) {
                // isDialog = true selects the popup container and makes getUrl leave out the
                // preload and prefetch flags.
                val url = getUrl(
                    isDialog = true, subscribeToast, enterFrom, page, bookId,
                    seriesId,
                    videoId,
                    dialogTitle
                )
                // If IAppHostService cannot be resolved, nothing is opened and nothing is logged.
                impl<IAppHostService>()?.let {
                    it.openUrl(activity, url, pageRecorder)
                }
            } else {
                // The native dialog receives the prefetched product result directly. Series and
                // video ids only reach the front-end path through the URL and recorder.
                VipListDialog(
                    activity,
                    enterFrom,
                    page,
                    bookId,
                    dialogTitle,
                    subscribeToast,
                    result
                ).show()
            }

        }
    }


    override fun showOnHoldDialog(
        activity: Activity,
        isAutoSubscribe: Boolean,
    ) {
        // Thin delegate: the on-hold dialog is built and shown entirely by VipDialogs.
        VipDialogs.showOnHold(activity, isAutoSubscribe)
    }

    override fun showMerchantDialog(
        context: Context?,
        info: UserVipInfo?,
        popupStyle: String?,
        loadingInvoke: (show: Boolean) -> Unit,
    ) {
        // loadingInvoke is passed through so VipDialogs can toggle the caller's loading state
        // while the merchant dialog prepares.
        VipDialogs.showMerchant(context, info, popupStyle, loadingInvoke)
    }

    override fun reportClickVip(page: String?) {
        // "1" only when the privilege facade resolves, returns a privilege and that privilege is
        // valid. Any null along the chain reports "0".
        val isVip =
                impl<IUserPrivilegeFacade>()?.getVipPrivilege()?.isValid()?.let {
                    if (it) "1" else "0"
                } ?: "0"

        EventParams().apply {
            put("is_vip", isVip)
            put("page", page)
        }.run {
            EventReporter.report("click_vip_tag", this)
        }
    }

    override fun startLaunchBilling(
        activity: Activity?,
        byteBillingProduct: ByteBillingProduct,
        callback: LaunchBillingCallback?,
    ) {
        // Billing launch is delegated unchanged; callback may be null, and VipDialogs receives it
        // as given.
        VipDialogs.startLaunchBilling(activity, byteBillingProduct, callback)
    }

    override fun showDialogOrEnterVipPage(
        activity: Activity?,
        enterFrom: String,
        bookId: String?,
        page: String?,
    ) {
        // Nothing happens unless onlyVipDownload holds, so users who may still download through
        // ads never reach either branch.
        if (!onlyVipDownload()) return
        if (ReadDownloadShareV476Model.isUseDialog()) {
            val dialogTitle = BaseApplication.getInstance()
                    .getString(R.string.sp_key_download_second_confirm)
            // Going through showVipListDialog means a null activity still ends in the full VIP
            // page, unlike the else branch, which gives up.
            showVipListDialog(activity, enterFrom, page, bookId, dialogTitle)
        } else {
            if (activity == null) {
                LogWrapper.d(
                    "byte_billing",
                    "[showDialogOrEnterVipPage]activity is null,don't show"
                )
            } else {
                enterVipPage(activity, enterFrom, bookId, page)
            }
        }
    }

    override fun showLoginAfterSub(activity: Activity?) {
        // A login prompt appears only when the visitor VIP experiment is on, the user is not
        // logged in and an activity is available.
        if (MeloloVisitorVipV482Model.getModel().isEnable) {
            if (!IAccountDelegate.getInstance().getUserInfo().isLogin) {
                if (activity == null) {
                    LogWrapper.d(
                        "byte_billing",
                        "[showLoginAfterSub]activity is null,don't show"
                    )
                    return
                }
                val dialog = LoginDialog(activity)
                dialog.show()
            }
        }
    }

    override fun onlyVipDownload(): Boolean {
        // Example: a non-VIP user who still has the download-ad privilege gets false. A non-VIP
        // user without that privilege gets true, as does any VIP or in-subscription user, provided
        // both feature switches are on.
        return isEnable() && ReadDownloadShareV476Model.isEnable() && (UserPrivilegeDelegator.hasVipPrivilegeOrInSub() || !UserPrivilegeDelegator.hasDownloadAdPrivilege())
    }


    override fun canShowVipEntry(scene: String): Boolean {
        // With an empty list, canShowVipEntry uses the base condition alone and skips
        // AdLocalDecision.combine.
        return canShowVipEntry(scene, emptyList())
    }

    /**
     * Builds one local condition, optionally merges extra (flag, reason) pairs into it, then lets
     * AdDecisionEngine make the final call. Every decision is reported before it is returned.
     */
    override fun canShowVipEntry(
        scene: String,
        extraConditions: List<Pair<Boolean, String>>,
    ): Boolean {
        LogWrapper.v(TAG, "[canShowVipEntry] scene=$scene")
        val vipSubscribeLocal: AdLocalDecisionItem
        // 检查下发关闭逻辑
        if (MeloloVipEntryFollowAdV524Model.getModel().isEnable) {

            val nowTime = System.currentTimeMillis()
            // 获取缓存时长 单位：ms
            val durationMs = VipFreeSeriesInsertAdPrivilegeCacheDurationModel.getCacheDuration()
            // The cache applies only when the duration is positive and the last check is recent.
            // Example: duration 60000, last check at 1000000 and now 1030000 gives 30000 < 60000,
            // so the cached result is used. At now 1070000 the privilege is fetched again. A
            // duration of 0 or less always refetches.
            val canShowVipEntryByLocal = if (durationMs > 0L && nowTime - lastPrivilegeCheckTime < durationMs) {
                LogWrapper.v(TAG, "[canShowVipEntry] scene=$scene use cache result = $lastPrivilegeCheckResult")
                lastPrivilegeCheckResult
            } else {
                // A missing SeriesAdApi counts as having no privilege, which lets the entry show.
                val hasFreeInsertPrivilegeByLocal = impl<SeriesAdApi>()?.hasFreeSeriesInsertAdPrivilege() == true
                lastPrivilegeCheckTime = nowTime
                lastPrivilegeCheckResult = hasFreeInsertPrivilegeByLocal
                LogWrapper.v(TAG, "[canShowVipEntry] scene=$scene hasFreeSeriesInsertAdPrivilege = $hasFreeInsertPrivilegeByLocal")
                hasFreeInsertPrivilegeByLocal
            }
            // The flag is inverted: users who already have the free insert-ad privilege do not see
            // the VIP entry under "vip_follow_ad".
            vipSubscribeLocal = AdLocalDecisionItem(!canShowVipEntryByLocal, "vip_follow_ad")
        } else {
            LogWrapper.v(TAG, "[canShowVipEntry] scene=$scene isEnable = ${vipServiceImpl?.isEnable()}")
            // Without the follow-ad experiment, the base condition is simply whether the VIP
            // service is enabled.
            vipSubscribeLocal = AdLocalDecisionItem(vipServiceImpl?.isEnable() == true, "vip_subscribe_enable")
        }

        val finalLocalDecision = if (extraConditions.isEmpty()) {
            vipSubscribeLocal
        } else {
            // Extra conditions keep their given order after the base item, and each reason string
            // labels its item for the decision and report.
            AdLocalDecision.combine(
                mutableListOf(vipSubscribeLocal).apply {
                    extraConditions.forEach { condition ->
                        add(AdLocalDecisionItem(condition.first, condition.second))
                    }
                }
            )
        }
        val trace = AdRequestTrace(
            carrierType = "vip",
            positionType = "player",
            indicatorKey = if (scene.isEmpty()) "VipSubscribeFacadeImpl#canShowVipEntry" else scene
        )
        // Reporting happens inside also, so it runs for shown and hidden outcomes alike.
        val decision = AdDecisionEngine.decide(
            trace,
            finalLocalDecision
        ).also { result ->
            AdReportHelper.report(
                trace = trace,
                result = result,
                commercialStrategy = CommercialStrategyHelper.getStrategy()
            )
        }

        LogWrapper.v(TAG, "[canShowVipEntry] scene=$scene finalShow=${decision.isShow}")
        return decision.isShow
    }

    override fun needShowVipEntry(): Boolean {
        // The entry needs the service to be enabled plus the AB condition. Example: the close
        // experiment on with the V520 open switch off makes "vip_entry_ab" false, hiding the
        // entry. Turning V520 on restores it.
        val localDecision = AdLocalDecision.allOf(
            listOf(
                AdLocalDecisionItem(isEnable(), "vip_subscribe_enable"),
                AdLocalDecisionItem(
                    !VipEntryCloseV478Model.getModel().isEnable || VipEntryOpenV520Model.isEnable(),
                    "vip_entry_ab"
                )
            ),
            "none"
        )
        // Unlike canShowVipEntry, this uses the "reader" position and a fixed indicator key, and
        // takes no extra conditions.
        val trace = AdRequestTrace(
            carrierType = "vip",
            positionType = "reader",
            indicatorKey = "VipSubscribeFacadeImpl#needShowVipEntry"
        )
        val decision = AdDecisionEngine.decide(trace, localDecision)
        AdReportHelper.report(
            trace = trace,
            result = decision,
            commercialStrategy = CommercialStrategyHelper.getStrategy()
        )
        return decision.isShow
    }


    /**
     * Order matters. The early return skips logger, statistics, network and preload setup
     * entirely. SDK init itself is skipped silently if IByteBilling has no implementation, while
     * the later steps still run.
     */
    override fun initBillingSdk(looper: Looper, context: Context) {
        LogWrapper.i("byte_billing", "initBillingSdk")
        val businessAction = businessActionImpl
        if (businessAction == null) {
            ByteBillingLog.e("byte_billing", "[initBillingSdk]init failed,businessAction is null")
            return
        }
        // Falls back to PipoByteBillingImpl when either the service or its billing implementation
        // is null.
        val provider: IByteBilling =
            vipServiceImpl?.byteBillingImpl ?: PipoByteBillingImpl()
        impl<IByteBilling>()?.let {
            it.init(looper, context, businessAction, provider)
        }
        //设置内部日志实现
        ByteBillingLog.setLogger(ByteBillingLoggerImpl())
        //设置内部统计实现
        ByteBillingStatistics.setStatistics(ByteBillingStatisticsImpl())
        initNetworkChangeAction()
        initFrontConfig()
    }

    private fun initNetworkChangeAction() {
        // NetworkChangeAction is registered again on each initBillingSdk call that gets past the
        // business-action check.
        NetworkMonitor.getInstance().addChangeAction(NetworkChangeAction)
    }

    override fun getUserOffersJson(): String {
        return OfferHelper.getOffersJson()
    }


    override fun notifyGiftPrivilege() {
        // Title and subtitle come from the stay-dialog model and are read at call time.
        OfferHelper.notifyGift(
            VipStayV462Model.getModel().title,
            VipStayV462Model.getModel().subtitle
        )
    }

    override fun tryShowStayDialog(
        activity: Activity,
        needShowUnlock: Boolean,
        userGiftsJson: String?,
        bubbleScene: Float?,
        bubbleSource: String?,
    ) {
        // With server control on, needShowUnlock is dropped and only the gift and bubble data are
        // passed. Otherwise the flag variant receives it.
        if (VipDialogServerControlModel.getModel().isEnable) {
            OfferHelper.showStayDialog(activity, userGiftsJson, bubbleScene, bubbleSource)
        } else {
            OfferHelper.showStayDialogWithFlag(
                activity,
                needShowUnlock,
                userGiftsJson,
                bubbleScene,
                bubbleSource
            )
        }
    }

    private fun getSurlPath(schema: String?): String? {
        var path: String? = null
        try {
            val surl = Uri.parse(schema).getQueryParameter("surl") ?: return null
            path = Uri.parse(URLDecoder.decode(surl, "UTF-8")).path
        } catch (e: Exception) {
            LogWrapper.e(TAG, "Failed to parse schema: $schema", e)
        }
        return path
    }

    private fun getVipPageType(schema: String?): String? {
        return try {
            Uri.parse(schema).getQueryParameter("vip_page_type")
        } catch (e: Exception) {
            LogWrapper.e(TAG, "Failed to parse vip_page_type: $schema", e)
            null
        }
    }

    /**
     * Assembles the VIP page URL by plain string concatenation. Null arguments are left out
     * entirely. skinStyle defaults to "online", so it is present unless a caller passes null. Only
     * dialogTitle is percent-encoded; the other values are appended as given.
     */
    private fun getUrl(
        isDialog: Boolean,
        subscribeToast: String? = null,
        entrance: String? = null,
        page: String? = null,
        bookId: String? = null,
        seriesId: String? = null,
        videoId: String? = null,
        dialogTitle: String? = null,
        skinStyle: String? = "online",
        entranceRightType: String? = null,
        withPerf: Boolean = true
    ): String {
        val builder = StringBuilder().apply {
            // The dialog opens the same template in the popup container, as the landscape panel does.
            val container = if (isDialog) "lynxview_popup" else "lynxview"
            // The fixed prefix already carries the template address and display flags, so every
            // later parameter begins with '&'.
            append("drama645713://$container?block_back_press=1&hide_loading=1&hide_nav_bar=1&status_font_mode=light&surl=https%3A%2F%2Fstatic.example%2Fapp%2Flynx%2Ffeoffline%2Fdrama_lynx%2Fvip-page%2Ftemplate.js&trans_status_bar=1&use_spark=1")
            subscribeToast?.let {
                append("&subscribe_success_toast=$it")
            }
            entrance?.let {
                append("&entrance=$it")
            }
            page?.let {
                append("&page=$it")
            }
            bookId?.let {
                append("&book_id=$it")
            }
            seriesId?.let {
                append("&series_id=$it")
            }
            videoId?.let {
                append("&video_id=$it")
            }
            skinStyle?.let {
                append("&skin_style=$it")
            }
            entranceRightType?.let {
                append("&entrance_right_type=$it")
            }
            // A page type from PageType takes priority. The locally configured model value is used
            // only when that string is empty.
            val fullPageType = PageType.getInstance().fullPageType
            if (fullPageType.isNotEmpty()) {
                append("&full_page_type=$fullPageType")
            } else {
                append("&full_page_type=${vipPageFrontModel?.pageType}")
            }
            dialogTitle?.let {
                // Example: "Go VIP" encodes to "Go+VIP" and is appended as "Go%20VIP".
                val url = URLEncoder.encode(it, "utf-8")
                // URLEncoder 会把空格编码成"+"，这里替换成"%20"
                append("&dialog_title=${url.replace("+", "%20")}")
            }
            append("&fizzo_pipo_config=1")

            // 不落地的前置配置
            if (!isDialog && withPerf) {
                // Both flags depend on vipFrontPageOptModel. Dialog URLs and landscape-panel URLs
                // (withPerf = false) never carry them.
                if (vipFrontPageOptModel?.isEnable == true) {
                    append("&${KEY_PRELOAD_BIZ}=${VALUE_PRELOAD_BIZ}")
                    append("&${KEY_USE_MUTABLE_CONTEXT}=1")
                }
                if (vipFrontPageOptModel?.isPrefetchEnable == true) {
                    append("&${KEY_ENABLE_PREFETCH}=1")
                }
            }


            // pay_region is added last, and only when the billing implementation resolves and
            // returns a country code.
            impl<IByteBilling>()?.queryGpCountryCode()?.let {
                append("&pay_region=${it}")
            }
        }
        return builder.toString()
    }

    /**
     * Records all entry parameters, then opens either the front-end page through IAppHostService
     * or the native "//pay" route. On the native route, the ids and skin reach the page only
     * inside the recorder passed as "enter_from".
     */
    override fun enterVipPage(
        context: Context,
        enterFrom: String,
        bookId: String?,
        page: String?,
        subscribeToast: String?,
        seriesId: String?,
        videoId: String?,
        skinStyle: String,
        entranceRightType: String?
    ) {
        val pageRecorder = PageRecorder().apply {
            put("entrance", enterFrom)
            put("book_id", bookId)
            put("series_id", seriesId)
            put("video_id", videoId)
            put("page", page)
            put("subscribe_success_toast", subscribeToast)
            put("skin_style", skinStyle)
            put("entrance_right_type", entranceRightType)
        }

        if (isFrontVipPage()) {
            // isDialog = false selects the full-page container and, with withPerf at its default,
            // allows the preload flags.
            val url = getUrl(
                isDialog = false,
                subscribeToast = subscribeToast,
                entrance = enterFrom,
                page = page,
                bookId = bookId,
                seriesId = seriesId,
                videoId = videoId,
                skinStyle = skinStyle,
                entranceRightType = entranceRightType
            )
            impl<IAppHostService>()?.let {
                it.openUrl(context, url, pageRecorder)
            }
        } else {
            // The route opens with a right-in, left-out transition. subscribe_success_toast is
            // sent both inside the recorder and as its own parameter.
            SmartRouter.buildRoute(context, "//pay").withParam(
                "enter_from", pageRecorder
            ).withParam("subscribe_success_toast", subscribeToast)
                .withAnimation(
                    PageTransition.RIGHT_IN_LEFT_OUT.enterAnim,
                    PageTransition.RIGHT_IN_LEFT_OUT.exitAnim
                ).open()
        }
    }

    /**
     * Returns false only when the activity is finishing or destroyed. Otherwise it returns true
     * once the show request is made, whether or not the panel ends up visible. It does not consult
     * isFrontVipPage.
     */
    override fun showLandscapeVipPanel(
        activity: Activity,
        enterFrom: String,
        seriesId: String?,
        videoId: String?,
        onShow: () -> Unit,
        onDismiss: () -> Unit,
    ): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        val pageRecorder = PageRecorder().apply {
            put("entrance", enterFrom)
            put("series_id", seriesId)
            put("video_id", videoId)
        }
        // withPerf = false keeps the preload flags out of the panel URL, and only entrance, series
        // and video are passed.
        val contentUrl = getUrl(
            isDialog = false,
            entrance = enterFrom,
            seriesId = seriesId,
            videoId = videoId,
            withPerf = false
        )
        // Replacing the authority switches the full-page container to the popup container.
        // appendQueryParameter encodes each added value, unlike the raw appends in getUrl.
        val subWindowUrl = Uri.parse(contentUrl).buildUpon()
            .authority("lynxview_popup")
            .appendQueryParameter("vip_page_type", LANDSCAPE_PANEL_TYPE)
            .appendQueryParameter("gravity", "right")
            .appendQueryParameter("width", LANDSCAPE_PANEL_WIDTH_DP.toString())
            .appendQueryParameter("height", "100%")
            .appendQueryParameter("transition_animation", "right")
            .appendQueryParameter("use_popup_viewport_metrics", "1")
            .appendQueryParameter("lynx_font_scale", LANDSCAPE_PANEL_FONT_SCALE)
            .appendQueryParameter("show_mask", "1")
            .appendQueryParameter("mask_bg_color", "00000080")
            .appendQueryParameter("container_bg_color", "000000")
            .appendQueryParameter("disable_outside_click_close", "0")
            .appendQueryParameter("enable_pull_down_close", "0")
            .appendQueryParameter("drag_by_gesture", "0")
            .appendQueryParameter("disable_back_press", "0")
            .appendQueryParameter("radius", "16")
            .appendQueryParameter("popup_follow_activity_ui", "1")
            .build()
            .toString()
        // The anonymous callback only forwards show and dismiss to the caller's lambdas.
        SubWindowRequest(activity, subWindowUrl, pageRecorder, object : SubWindowCallback {
            override fun onShow() {
                onShow.invoke()
            }

            override fun onDismiss() {
                onDismiss.invoke()
            }
        }).apply {
            setNeedEnqueue(false)
            show()
        }
        return true
    }

    /**
     * Decides front-end versus native page. When the V498 version is not "v0", the user has
     * cancelled, and V504 is off, the answer is false. Otherwise a non-empty PageType value wins
     * (true unless it is "v0"), and the local model decides last. Example: version "v1",
     * cancelled, V504 off gives false whatever PageType holds.
     */
    private fun isFrontVipPage(): Boolean {
        LogWrapper.d("isFrontVipPage","V498RenewalPopAbModel.getModel().version = ${V498RenewalPopAbModel.getModel().version}  + UserPrivilegeDelegator.getVipPrivilege()?.isCancel() = ${UserPrivilegeDelegator.getVipPrivilege()?.isCancel()}")
        LogWrapper.d("isFrontVipPage","V504RenewalFrontendPopAbModel.getModel().isEnable = ${V504RenewalFrontendPopAbModel.getModel().isEnable}")
        if (V498RenewalPopAbModel.getModel().version != "v0") {
            if (UserPrivilegeDelegator.getVipPrivilege()?.isCancel() == true) {
                // 用户已取消快订，则不支持前置
                if (!V504RenewalFrontendPopAbModel.getModel().isEnable) {
                    // 用户已取消快订，且504版本打开，则支持前置
                    LogWrapper.d("isFrontVipPage","1 return false")
                    return false
                }
            }
        }

        // 优先读取lynx下发的参数，然后再根据本地配置
        val str = PageType.getInstance().fullPageType
        if (str.isNotEmpty()) {
            LogWrapper.d("isFrontVipPage","2 return ${str != "v0"}")
            return str != "v0"
        }
        LogWrapper.d("isFrontVipPage","3 return ${vipPageFrontModel?.isEnable}")
        return vipPageFrontModel?.isEnable == true
    }

    override fun preloadVipPage() {
        // Preloading needs the front-end page, the optimization switch, and a user who is neither
        // VIP nor in a subscription.
        if (!isFrontVipPage()) return
        if (vipFrontPageOptModel?.isEnable != true) return
        if (UserPrivilegeDelegator.hasVipPrivilegeOrInSub()) return

        // This URL must stay identical to the one in tryClearVipPageReuseView, because both the
        // preload cache and the reuse view are looked up by it.
        val url = getPreloadUrl()

        val isPreLoadExist =
            PreloadTool.cacheIsExist(VALUE_PRELOAD_BIZ, url)

        // No second preload is started while one is already cached for this URL.
        if (isPreLoadExist) return

        val cachedInstances = ReUseTool.getCachePool().get(VALUE_PRELOAD_BIZ)?.let {
            (it as ReUseConfig).cachedInstances
        }
        // An empty or missing reuse pool for the "vip" biz triggers the preload; an already pooled
        // instance makes it unnecessary.
        if (cachedInstances.isNullOrEmpty()) {
            PreloadTool.preloadNG(url, VALUE_PRELOAD_BIZ)
        }
    }

    private fun getPreloadUrl(): String {
        // Uses all getUrl defaults: no entrance or ids, skin "online", and the preload flags when
        // the optimization model allows them.
        return getUrl(isDialog = false)
    }

    /**
     * 未开vip之前照常前置，开过后不预前置
     */
    override fun tryClearVipPageReuseView() {
        // Acts only for VIP or in-subscription users with the switch read through the non-exposing
        // model. The view for the preload URL is destroyed before the reuse config is
        // unregistered.
        if (UserPrivilegeDelegator.hasVipPrivilegeOrInSub()) {
            if (vipFrontPageOptModelWithoutExpose?.isEnable == true) {
                val url = getPreloadUrl()
                ReUseTool.destoryView(url, VALUE_PRELOAD_BIZ)
                ReUseTool.unregisterReUseConfig(VALUE_PRELOAD_BIZ)
                LogWrapper.i("byte_billing", "destroy reuse view with vip using")
            }
        }
    }

    // 初始化前置、缓存等配置
    private fun initFrontConfig() {
        // Same guards as preloadVipPage except the VIP check, so registration happens at billing
        // init whatever the user's subscription state is.
        if (!isFrontVipPage()) return
        if (vipFrontPageOptModel?.isEnable != true) return
        // preload page
        PreloadTool.registerPreloadInfo(
            PreloadInfo().apply {
                setEnable(true)
                setBiz(VALUE_PRELOAD_BIZ)
                setVolumn(1)
                setPreloadViewFactory(VipPreloadViewFactory)
                setMatchView(VipPreloadMatchView(this@VipSubscribeFacadeImpl))
                setAllowSchemaList(listOf(KEYWORDS_VIP_PAGE))
            }
        )

        // reuse existing view
        ReUseTool.registerReUseConfig(
            ReUseConfig().apply {
                setEnable(true)
                setBiz(VALUE_PRELOAD_BIZ)
                setVolumn(1)
                setMatchView(VipReUseMatchView(this@VipSubscribeFacadeImpl))
                setAllowSchemaList(listOf(KEYWORDS_VIP_PAGE))
            }
        )
    }


    override fun bindPrivacyOperation(privacyOperation: ActivityStateListener) {
        this.privacyOperation = privacyOperation
    }

    override fun getPrivacyOperation(): ActivityStateListener? {
        return privacyOperation
    }

    override fun needShowVipIcon(): Boolean {
        // Because onlyVipDownload already allows VIP users, this is true only for VIP or
        // in-subscription users with both download switches on.
        return onlyVipDownload() && VipDownloadV468Model.getModel()
            .isEnable && UserPrivilegeDelegator.hasVipPrivilegeOrInSub()
    }

    override fun isInRamadan(): Boolean {
        // Returns false when the discount list is null or empty; any single matching entry is
        // enough. The Christmas and Black Friday checks work the same way.
        return DiscountManager.discountList()?.any { it.isRamadan() } ?: false
    }

    override fun isInChristmas(): Boolean {
        return DiscountManager.discountList()?.any { it.isChristmas() } ?: false
    }

    override fun isInBlackFriday(): Boolean {
        return DiscountManager.discountList()?.any { it.isBlackFriday() } ?: false
    }

    override fun checkDiscountInfoShow(context: Context?) {
        // forceShow = true is always passed, and context may be null here.
        DiscountInfoDialog.show(context, forceShow = true)
    }

    override fun recordVipPopup(
        id: String,
        actionType: ActionType,
        popupEnum: VipDiscountPopupEnum?,
        popScene: VipDiscountPopScene?
    ) {
        // Resolves IVipService afresh on each call instead of reading the lazy field. If no
        // implementation exists, the record is silently skipped.
        impl<IVipService>()?.let {
            it.recordVipPopup(id, actionType, popupEnum, popScene)
        }
    }

}
