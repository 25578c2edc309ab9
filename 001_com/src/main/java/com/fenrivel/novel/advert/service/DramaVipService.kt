/*
 * Serves VIP product data and VIP discount and trial popups for this app, and returns fixed
 * answers for most of its other feature checks. queryProduct builds a product-list request from
 * the back-flow source, the billing country and the user's privilege state. It sends the request
 * through TradeService, decrypts the reply when needed, and stores the result in the shared
 * VipSubscribeState. Both popup methods use the same dedup gate: when the dedup setting is on and
 * not bypassed, they check TrialDialogState and the activity's sub-window holder before they queue
 * a SparkSubWindowRequest. recordVipPopup uploads popup actions without waiting and only logs the
 * outcome.
 */
package com.fenrivel.novel.advert.service

import app.ensure.AppEnvSwitcher
import app.network.response.DebugLog
import app.network.response.JsonUtils
import app.network.response.Logger2
import app.runtime.GeckoResLoaderHelper
import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import com.bytedance.reading.bytebillingapi.BusinessAction
import com.bytedance.reading.bytebillingapi.IByteBilling
import com.bytedance.reading.pipoimpl.PipoByteBillingImpl
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator
import com.fenrivel.novel.advert.vipsubscribeapi.ServerQueryProductResult
import vipproduct.TrailInfo
import vipproduct.VipSubscribeState
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeDelegator
import com.fenrivel.novel.advert.vipsubscribeimpl.service.IVipService
import com.fenrivel.novel.rpc.model.ActionType
import com.fenrivel.novel.rpc.model.GetVipProductListRequestReqScene
import com.fenrivel.novel.rpc.model.GetVipProductListV3Request
import com.fenrivel.novel.rpc.model.UploadVipDiscountPopupRecordRequest
import com.fenrivel.novel.rpc.model.VipDiscountPopScene
import com.fenrivel.novel.rpc.model.VipDiscountPopupConfig
import com.fenrivel.novel.rpc.model.VipDiscountPopupEnum
import com.fenrivel.novel.rpc.model.VipProductListDataV3
import com.fenrivel.novel.rpc.rpc.TradeService
import com.fenrivel.novel.ssconfig.settings.MeloloVipV476Model
import com.fenrivel.novel.ssconfig.settings.VipStayV462Model
import com.fenrivel.novel.ssconfig.settings.v502.MeloloFrontVipPageOptConfigModel
import com.fenrivel.novel.ssconfig.settings.v502.VipPageFrontV502Model
import com.fenrivel.novel.ssconfig.settings.v512.V512VipTrialAbModel
import com.fenrivel.novel.ssconfig.settings.v532.VipSpecialDialogDedupModel
import encrypt.BackFlowSource
import io.reactivex.Observable
import adreport.PopupTracker
import vippage.PopSubManager
import vippage.FrontPageOptModel
import trial.PopSubManagerImpl
import trial.TopBannerPresenter
import functable.FuncTableValue
import functable.VipFuncValue
import functable.NoVipFuncValue
import com.fenrivel.novel.advert.vipsubscribeimpl.service.BusinessActionImpl
import offer.UserOfferManager
import service.getService
import spark.subwindow.SparkSubWindowRequest
import app.subwindow.SubWindowManager
import monitor.RecommendTracker
import monitor.PlanSource
import encrypt.EncryptRequestHelper
import dedup.DedupSwitch
import trialstate.TrialDialogState
import popupinfo.PopupInfoProvider
import banner.TopBannerInfo
import ioscheduler.IoScheduler
import mainscheduler.SchedulerProvider

/**
 * Holds no instance state, so every call reads settings models or shared singletons afresh and
 * calls can be made in any order.
 */
class DramaVipService : IVipService {
    companion object {
        private const val TAG = "DramaVipService"
    }

    /**
     * Whether VIP is enabled here depends only on the MeloloVipV476Model setting.
     */
    override fun isEnable(): Boolean {
        return MeloloVipV476Model.get().isEnable()
    }

    /**
     * The next overrides return fixed values. Card rights, the download benefit and the special
     * product dialog are always off, and the title icon colour is always reverted.
     */
    override fun needLoadCardRight(): Boolean {
        return false
    }

    override fun needShowDownloadBenefit(): Boolean {
        return false
    }

    override fun canShowSpecialProductDialog(): Boolean {
        return false
    }

    override fun revertTitleIconColor(): Boolean {
        return true
    }

    override fun tryShowSpecialProductDialog(activity: Activity, entrance: String, listener: DialogInterface.OnDismissListener?): Boolean {
        return false
    }

    override fun tryShowSpecialProductDialogWithoutCheck(activity: Activity, entrance: String, listener: DialogInterface.OnDismissListener?) {
        // do nothing
    }

    /**
     * Observable.empty() completes without emitting, so subscribers get onComplete and never see a
     * result.
     */
    override fun queryInAppProduct(): Observable<ServerQueryProductResult> {
        return Observable.empty()
    }

    override fun needShowNormalPrice(activity: Activity?) = false

    override fun getVipFrontPageModel(): PopSubManager {
        return VipPageFrontV502Model.get()
    }

    override fun getVipFrontPageOptModel(isVip: Boolean): FrontPageOptModel {
        return MeloloFrontVipPageOptConfigModel.get(isVip)
    }

    /**
     * The tracker is started before the request is built and is closed by either onResponse or
     * onError at the end of the chain.
     */
    override fun queryProduct(source: BackFlowSource?): Observable<ServerQueryProductResult> {
        val tracker = RecommendTracker(PlanSource.PRODUCT_LIST)
        tracker.start()
        // A null source falls back to a default BackFlowSource, so the request key and the later
        // decryption use the same source.
        val querySource = source ?: BackFlowSource()
        val request = GetVipProductListV3Request().apply {
            // The key's value must be a String, because any other type fails this cast before the
            // request is sent.
            key = querySource.getRequestKey().getValue() as String
            // Becomes an empty string when no IByteBilling service is registered or it returns no
            // country code.
            payRegion = getService(IByteBilling::class)?.queryGpCountryCode() ?: ""
            // User offers are attached only when the VipStayV462Model setting is enabled.
            if (VipStayV462Model.get(false).isEnable()) {
                userOffers = UserOfferManager.getUserOffers()
            }
            scene = GetVipProductListRequestReqScene.Default
            // Any existing VIP privilege switches the scene from Default to Renew, so a null
            // privilege keeps Default.
            val vipPrivilege = UserPrivilegeDelegator.getVipPrivilege()
            if (vipPrivilege != null) {
                vipPrivilege.getDetail()
                scene = GetVipProductListRequestReqScene.Renew
            }
            tracker.addParam("scene", scene.name)
            com.bytedance.reading.bytebillingapi.ByteBillingLog.d("byte_billing", "BusinessActionImpl.onQueryProduct[pipo]: 54 ".plus(" scene=${scene}").plus(" UserPrivilege=${UserPrivilegeDelegator.getVipPrivilege()}"))
        }

        // doOnNext records the raw response before map runs, so the tracker sees it even if
        // decryption later throws. doOnError then sees failures from both the request and the map
        // step.
        return TradeService.getVipProductListV3(request)
                .doOnNext { tracker.onResponse(it) }
                .map { serverContext ->
                    decryptProductList(querySource, serverContext.encryptData, serverContext.data).let {
                        ServerQueryProductResult().apply {
                            // Comparing with == true turns a null result or null flag into false
                            // instead of failing.
                            isNewUser = it?.result?.new_user == true
                            isMonthNewUser = it?.result?.month?.new_user == true
                            products = it?.result?.products
                            monthProducts = it?.result?.month_products
                        }
                    }.also {
                        Logger2.i("DramaVipService", "query products response originData = ${JsonUtils.toJson(it)}")
                        // The result is written into shared state before discountCount is
                        // computed, so anything getBestOfferProductNumber reads from
                        // VipSubscribeState already sees this response.
                        VipSubscribeState.queryProductResult = it
                        VipSubscribeState.discountCount = VipSubscribeState.getBestOfferProductNumber()
                    }
                }
                .doOnError { tracker.onError(it) }
    }

    /**
     * Returns the plain response only when encryption is off and a response exists. In every other
     * case it decrypts through EncryptRequestHelper using the server key and parses the JSON, so
     * encryption being off with a null response still goes through decryption.
     */
    private fun decryptProductList(querySource: BackFlowSource, key: String?, response: VipProductListDataV3?): VipProductListDataV3? {
        // Without encryption a plain response is used as is
        if (!AppEnvSwitcher.Companion.getInstance().isEncryptEnabled() && response != null) {
            return response
        }

        val dataCopy: VipProductListDataV3?
        var start = System.currentTimeMillis()
        dataCopy = EncryptRequestHelper.requestDecrypted(querySource, key).let {
            JsonUtils.fromJson(it, VipProductListDataV3::class.java)
        }
        // Success is reported when no plain response came back or when parsing produced data. For
        // example, a plain response with a null parse result is reported as a failure.
        EncryptRequestHelper.reportResult("product_list_encrypt_request", response == null || dataCopy != null, System.currentTimeMillis() - start)
        return dataCopy
    }

    /**
     * Intentionally a no-op, so the discount dialog is never shown through this path.
     */
    override fun tryShowDiscountDialog(activity: Activity, trailInfo: TrailInfo) {
        // do nothing
    }

    override fun showContinuousDiscountDialog(activity: Activity, trailInfo: TrailInfo, popupConfig: VipDiscountPopupConfig) {
        // Dedup checks run only when the dedup setting is on and DedupSwitch is not bypassed, and
        // otherwise the popup is always queued.
        val needDedup = VipSpecialDialogDedupModel.isEnable() && !DedupSwitch.isBypassed()
        Logger2.i(TAG, "[VipDiscountTrace] showContinuousDiscountDialog: enter, dedupEnable=$needDedup, activity=${activity.javaClass.simpleName}")
        if (needDedup) {
            if (TrialDialogState.isTrialProductDialogShowing()) {
                Logger2.w(TAG, "[VipDiscountTrace] showContinuousDiscountDialog skip: trial product dialog is showing (isTrialProductDialogShowing=true)")
                return
            }
            val curWindowManager = SubWindowManager.Companion.getInstance().getWindowHolder(activity)
            Logger2.i(TAG, "[VipDiscountTrace] showContinuousDiscountDialog: curWindowManager=${curWindowManager?.javaClass?.simpleName}")
            // A null window holder counts as no pending Spark window, so the popup proceeds.
            if (curWindowManager?.contains("SparkSubWindowRqst") == true) {
                Logger2.w(TAG, "[VipDiscountTrace] showContinuousDiscountDialog skip: SparkSubWindowRqst already in queue or showing")
                return
            }
        }
        // trail_info is already encoded by toEncodedJson, while popup_info and popup_config are
        // serialised to JSON and then passed through Uri.encode so their characters cannot break
        // the query string.
        val schema = "fenrivel645713://lynxview_popup?container_bg_color=00000000&hide_loading=1&hide_nav_bar=1&surl=https%3A%2F%2Fapi.app.example%2Fapp%2Flynx%2Ffeoffline%2Fdrama_lynx_rl3%2Fvip-discount-popup%2Ftemplate.js%3F&trans_status_bar=1&use_spark=1&trail_info=${trailInfo.toEncodedJson()}&popup_info=${Uri.encode(JsonUtils.toJson(PopupInfoProvider.getPopupInfo()))}&popup_config=${Uri.encode(JsonUtils.toJson(popupConfig))}"
        Logger2.d(TAG, "showContinuousDiscountDialog: schema = $schema")
        // The callback is empty, so nothing happens here when the request finishes.
        val sparkSubWindowRqst = SparkSubWindowRequest(activity, schema, null) { }
        Logger2.i(TAG, "[VipDiscountTrace] showContinuousDiscountDialog: call sparkSubWindowRqst.show()")
        sparkSubWindowRqst.show()
    }

    override fun showTrailProductDialog(activity: Activity, trailInfo: TrailInfo, config: VipDiscountPopupConfig?) {
        // trailInfo is stored before the dedup checks, so the shared state is updated even when
        // the popup is skipped.
        VipSubscribeState.trailInfo = trailInfo
        val needDedup = VipSpecialDialogDedupModel.isEnable() && !DedupSwitch.isBypassed()
        if (needDedup) {
            if (TrialDialogState.isTrialProductDialogShowing()) {
                Logger2.i(TAG, "showTrailProductDialog skip: trial product dialog is showing")
                PopupTracker.reportSkip("TrialPopup", "already_showing")
                return
            }
            val curWindowManager = SubWindowManager.Companion.getInstance().getWindowHolder(activity)
            if (curWindowManager?.contains("SparkSubWindowRqst") == true) {
                Logger2.i(TAG, "showTrailProductDialog skip: SparkSubWindowRqst already in queue or showing")
                PopupTracker.reportSkip("TrialPopup", "already_in_queue")
                return
            }
        }
        // During a festival, or with the V512 trial experiment on, a Lynx popup is shown through
        // Spark. Otherwise the native PopSubManagerImpl is used, and reportTrialShow records which
        // path was taken.
        if (VipSubscribeDelegator.isInBlackFriday() || VipSubscribeDelegator.isInChristmas() || VipSubscribeDelegator.isInRamadan() || V512VipTrialAbModel.isEnable()) {
            // If resources are not ready, the experiment group continues. Any other case returns
            // without showing anything and shows a debug message only in debug mode.
            if (!checkGeckoReady()) {
                if (V512VipTrialAbModel.isEnable()) {
                    // 实验组允许gecko未ready时弹出黑五试用vip
                } else {
                    if (com.bytedance.article.common.utils.DebugUtils.isDebugMode(activity)) {
                        DebugLog.show("gecko 没有ready 不弹出黑五试用vip")
                    }
                    return
                }
            }
            // libra_info is appended without Uri.encode, unlike popup_info and popup_config.
            val schema = "fenrivel645713://lynxview_popup?container_bg_color=00000000&hide_loading=1&hide_nav_bar=1&surl=https%3A%2F%2Fapi.app.example%2Fapp%2Flynx%2Ffeoffline%2Fdrama_lynx%2Ffree-try-popup%2Ftemplate.js%3F&trans_status_bar=1&use_spark=1&trail_info=${trailInfo.toEncodedJson()}&popup_info=${Uri.encode(JsonUtils.toJson(PopupInfoProvider.getPopupInfo()))}&libra_info=${V512VipTrialAbModel.get().getLibraInfo()}&popup_config=${Uri.encode(JsonUtils.toJson(config))}"
            Logger2.d(TAG, "showTrailProductDialog: schema = $schema")
            PopupTracker.reportTrialShow(true, System.currentTimeMillis())
            val sparkSubWindowRqst = SparkSubWindowRequest(activity, schema, null) { }
            sparkSubWindowRqst.show()
        } else {
            PopupTracker.reportTrialShow(false, System.currentTimeMillis())
            PopSubManagerImpl(activity, trailInfo).show()
        }
    }

    /**
     * True only when an active festival's resource file is ready. For example, with only the V512
     * experiment on and no festival active, every clause is false.
     */
    private fun checkGeckoReady(): Boolean {
        return (VipSubscribeDelegator.isInBlackFriday() && GeckoResLoaderHelper.isResourceReady("blackfriday.json"))
            || (VipSubscribeDelegator.isInChristmas() && GeckoResLoaderHelper.isResourceReady("christmas.json"))
            || (VipSubscribeDelegator.isInRamadan() && GeckoResLoaderHelper.isResourceReady("carnival.json"))
    }

    /**
     * Fire-and-forget: the subscription is not kept, and success and error are both only logged,
     * so callers never learn whether the upload worked.
     */
    override fun recordVipPopup(id: String, actionType: ActionType, popupEnum: VipDiscountPopupEnum?, popScene: VipDiscountPopScene?) {
        TradeService.uploadVipDiscountPopupRecord(UploadVipDiscountPopupRecordRequest().apply {
            this.id = id
            this.actionType = actionType
            this.popupEnum = popupEnum
            this.popScene = popScene
        }).subscribeOn(IoScheduler.get()).observeOn(SchedulerProvider.get()).subscribe(
            { Logger2.i(TAG, "recordVipPopup: id = $id, action = $actionType, popupEnum = $popupEnum, popScene = $popScene") },
            { Logger2.i(TAG, "recordVipPopup error ${it.message}") }
        )
    }

    /**
     * Defers to the interface's default behaviour.
     */
    override fun needShowCountLimit(): Boolean {
        return super.needShowCountLimit()
    }

    /**
     * Both banner methods build the same TopBannerPresenter, so continuous and trial banners
     * behave identically here.
     */
    override fun tryShowContinuousProductTopBanner(activity: Activity, targetPopup: VipDiscountPopupConfig, info: TopBannerInfo?, function: ((String) -> Unit)?) {
        TopBannerPresenter(activity, targetPopup, info, function).tryShow()
    }

    override fun tryShowTrailProductTopBanner(activity: Activity, targetPopup: VipDiscountPopupConfig, info: TopBannerInfo?, function: ((String) -> Unit)?) {
        TopBannerPresenter(activity, targetPopup, info, function).tryShow()
    }

    override fun needConvertVipPriceFormat() = true

    /**
     * Each access creates a new BusinessActionImpl, so callers must not expect the same instance
     * across reads.
     */
    override val vipBusinessAction: BusinessAction
        get() = BusinessActionImpl()

    /**
     * Also creates a new PipoByteBillingImpl on every access.
     */
    override val byteBillingImpl: IByteBilling
        get() = PipoByteBillingImpl()

    /**
     * Each function table returns a single entry whose text comes from a string resource read
     * through the application context.
     */
    override fun getVipFuncTableNoVipValue(): MutableList<FuncTableValue> {
        val value = BaseApplication.getContext().getString(R.string.fewer_ads_on_video)
        return mutableListOf(NoVipFuncValue(value))
    }

    override fun getVipFuncTableVipValue(): MutableList<FuncTableValue> {
        val value = BaseApplication.getContext().getString(R.string.benefit_100_plus)
        return mutableListOf(VipFuncValue(value))
    }
}
