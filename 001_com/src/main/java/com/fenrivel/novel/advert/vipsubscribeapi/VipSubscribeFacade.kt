/*
 * Declares the VIP subscription service contract as an IService, covering VIP page entry and
 * preloading, billing SDK setup and purchase launch, offer and gift texts, seasonal checks, and
 * the various VIP dialogs and popup records. Several getters return nullable types (product API,
 * business action, ad business, encrypt context, offers JSON, discount observables), so every
 * caller has to handle a null result. Default argument values on enterVipPage and
 * showVipListDialog let Kotlin callers leave out the trailing optional parameters.
 */
package com.fenrivel.novel.advert.vipsubscribeapi

import android.app.Activity
import android.content.Context
import android.os.Looper

import com.bytedance.news.common.service.manager.IService
import com.bytedance.reading.bytebillingapi.BusinessAction
import com.bytedance.reading.bytebillingapi.ByteBillingProduct
import com.fenrivel.novel.rpc.model.ActionType
import com.fenrivel.novel.rpc.model.UserVipInfo
import com.fenrivel.novel.rpc.model.VipDiscountPopScene
import com.fenrivel.novel.rpc.model.VipDiscountPopupEnum

import vipencrypt.VipEncryptContext

import io.reactivex.Observable

import app.activity.ActivityStateListener
import app.activity.LaunchBillingCallback
import app.activity.ProductApi
import app.activity.AdBusinessRequest

import adbusiness.AdBusiness

/**
 * VIP 订阅能力外观接口。
 */
interface VipSubscribeFacade : IService {
    /**
     * 当前 VIP 功能是否可用。
     */
    fun isEnable(): Boolean

    /**
     * 预加载 VIP 页面。
     */
    fun preloadVipPage()

    /**
     * 尝试清理 VIP 页复用的视图。
     */
    fun tryClearVipPageReuseView()

    /**
     * 获取优惠券商品信息。
     */
    fun getCouponVipProductInfo(): Observable<ServerQueryProductResult.ProductInfo>?

    /**
     * 初始化订阅 SDK。
     */
    fun initBillingSdk(callbackLooper: Looper, context: Context)

    /**
     * Overload of canShowVipEntry(from); this one takes the login user type and a list of
     * Boolean/String pairs instead of an entry source string.
     */
    fun canShowVipEntry(loginUserType: String, abilityList: List<Pair<Boolean, String>>): Boolean


    /** 是否处于圣诞节活动期 */
    fun isInChristmas(): Boolean

    /** 是否处于斋月活动期 */
    fun isInRamadan(): Boolean

    /** 是否处于黑五活动期 */
    fun isInBlackFriday(): Boolean

    /**
     * Nullable result, so callers must check for null before using the product API to query or
     * buy.
     */
    fun getProductApi(): ProductApi?

    fun startLaunchBilling(activity: Activity?, product: ByteBillingProduct, callback: LaunchBillingCallback?)

    /** 最优惠商品展示文案 */
    fun getBestOfferDisplayTitle(): String?

    /** 最优惠商品数量 */
    fun getBestOfferProductNumber(): Int

    /** 礼包展示文案 */
    fun getGiftDisplayTitle(): String?

    fun isHighValueWeakenEnable(): Boolean

    /**
     * May return null, so purchase code that needs a BusinessAction must handle its absence.
     */
    fun getBusinessAction(): BusinessAction?

    /** 获取广告业务实例 */
    fun getAdBusiness(billingRequest: AdBusinessRequest): AdBusiness?


    /**
     * 判断是否需要展示 VIP 入口。
     */
    fun canShowVipEntry(from: String): Boolean

    /**
     * 进入 VIP 页面
     */
    fun enterVipPage(
        context: Context,
        from: String,
        fromPage: String?,
        bookId: String?,
        chapterId: String? = null,
        source: String? = null,
        scene: String? = null,
        vipProduct1: String = "online",
        vipEntranceScene: String? = null
    )


    /**
     * 尝试展示停留弹窗
     */
    fun tryShowStayDialog(
        activity: Activity, showVipDialog: Boolean, sourcePage: String?,
        freeChapterNumber: Float?, chapterId: String?
    )

    /**
     * 展示 VIP 引导弹窗或进入 VIP 页。
     */
    fun showDialogOrEnterVipPage(
        activity: Activity?,
        from: String,
        bookId: String?,
        chapterId: String?
    )


    /**
     * Paired with getPrivacyOperation, which reads a nullable ActivityStateListener back, so a
     * getter call made before any bind may see null.
     */
    fun bindPrivacyOperation(activityStateListener: ActivityStateListener)

    /**
     * Nullable, so a caller must not assume a listener has been bound through
     * bindPrivacyOperation.
     */
    fun getPrivacyOperation(): ActivityStateListener?

    fun getUserOffersJson(): String?

    fun checkDiscountInfoShow(context: Context?)
    /**
     * Only activity, periodStr, periodProductId, tabId and from are required; the trailing page
     * type, page data and two extras default to null.
     */
    fun showVipListDialog(
        activity: Activity?,
        periodStr: String,
        periodProductId: String?,
        tabId: String?,
        from: String?,
        pageType: String? = null,
        pageData: ServerQueryProductResult? = null,
        extra1: String? = null,
        extra2: String? = null
    )

    /**
     * Both the Observable itself and its presence are optional, so callers null-check the return
     * before subscribing to the Float it emits.
     */
    fun getVipDiscountInfo(checkUser: Boolean): Observable<Float>?

    fun reportClickVip(s: String?)

    /**
     * 判断是否能展示购买入口
     */
    fun needShowVipEntry(): Boolean

    /**
     * 判断是否仅 VIP 可下载
     */
    fun onlyVipDownload(): Boolean


    /**
     * 通知礼包权益
     */
    fun notifyGiftPrivilege()

    /**
     * 横屏页面弹窗处理
     */
    fun showLandscapeVipPanel(activity: Activity, periodStr: String, periodProductId: String?, tabId: String?, source: ()  -> Unit, cancel: ()  -> Unit) : Boolean



    /**
     * 是否需要展示 VIP 图标
     */
    fun needShowVipIcon(): Boolean

    /**
     * Returns a nullable VipEncryptContext, so encryption-dependent callers need a fallback when
     * it is absent.
     */
    fun getVipEncryptContext() : VipEncryptContext?


    /**
     * 展示商家弹窗
     */
    fun showMerchantDialog(
        context: Context?,
        vipInfo: UserVipInfo?,
        phase: String?,
        callback: (confirm: Boolean) -> Unit
    )

    /**
     * 显示hold订阅弹窗
     */
    fun showOnHoldDialog(activity: Activity, needRefresh: Boolean)

    /**
     * 记录弹窗
     */
    fun recordVipPopup(
        from: String,
        action: ActionType,
        popup: VipDiscountPopupEnum?,
        vip_discount_pop_scene: VipDiscountPopScene?
    )

    /**
     * Accepts a null activity, like startLaunchBilling and showDialogOrEnterVipPage, so an
     * implementation cannot assume a host screen.
     */
    fun showLoginAfterSub(activity: Activity?)
}
