/*
 * Gives callers one global access point to VIP subscription features by forwarding the
 * VipSubscribeFacade calls it overrides to an implementation looked up through the service
 * manager's impl extension. The implementation is fetched through a getter, and each method reads
 * it once per call. When no implementation is found, calls with no result do nothing, Boolean
 * queries return false, getBestOfferProductNumber returns 0 and the other queries return null.
 * Callers therefore need no null check on the delegator itself but must handle these fallback
 * values.
 */
package com.fenrivel.novel.advert.vipsubscribeapi

import android.app.Activity
import android.content.Context
import android.os.Looper

import com.bytedance.news.common.service.manager.ext.impl
import com.bytedance.reading.bytebillingapi.BusinessAction
import com.bytedance.reading.bytebillingapi.ByteBillingProduct
import com.fenrivel.novel.rpc.model.ActionType
import com.fenrivel.novel.rpc.model.UserVipInfo
import com.fenrivel.novel.rpc.model.VipDiscountPopScene
import com.fenrivel.novel.rpc.model.VipDiscountPopupEnum

import vipencrypt.VipEncryptContext

import io.reactivex.Observable

import app.activity.ActivityStateListener
import app.activity.AdBusinessRequest
import app.activity.LaunchBillingCallback
import app.activity.ProductApi

import adbusiness.AdBusiness

object VipSubscribeDelegator : VipSubscribeFacade {
    /**
     * A getter rather than a stored value, so impl(VipSubscribeFacade::class) runs on each access
     * instead of being cached here.
     */
    private val impl: VipSubscribeFacade?
        get() = impl(VipSubscribeFacade::class)

    /**
     * Feature flags such as isEnable, isInRamadan and the other season checks default to false
     * when no implementation is available.
     */
    override fun isEnable(): Boolean {
        return impl?.isEnable() ?: false
    }

    override fun isInRamadan(): Boolean {
        return impl?.isInRamadan() ?: false
    }

    override fun isInBlackFriday(): Boolean {
        return impl?.isInBlackFriday() ?: false
    }
    override fun isInChristmas(): Boolean {
        return impl?.isInChristmas() ?: false
    }
    override fun onlyVipDownload(): Boolean {
        return impl?.onlyVipDownload() ?: false
    }

    override fun getBestOfferDisplayTitle(): String? {
        return impl?.getBestOfferDisplayTitle()
    }

    /**
     * 0 is the fallback count when no implementation is available.
     */
    override fun getBestOfferProductNumber(): Int {
        return impl?.getBestOfferProductNumber() ?: 0
    }

    /**
     * Returns null rather than an empty Observable when there is no implementation, so subscribers
     * must check for null first.
     */
    override fun getVipDiscountInfo(firstPay: Boolean): Observable<Float>? {
        return impl?.getVipDiscountInfo(firstPay)
    }

    override fun reportClickVip(eventName: String?) {
        impl?.reportClickVip(eventName)
    }

    /**
     * VipEntryImpl reads its subscription price text through this; without an implementation it
     * gets null.
     */
    override fun getProductApi() : ProductApi? {
       return impl?.getProductApi()
    }

    override fun isHighValueWeakenEnable(): Boolean {
        return impl?.isHighValueWeakenEnable() ?: false
    }
    
    /**
     * The entry check here and the icon check below both default to false.
     */
    override fun needShowVipEntry(): Boolean {
        return impl?.needShowVipEntry() ?: false
    }

    override fun getGiftDisplayTitle(): String? {
        return impl?.getGiftDisplayTitle()
    }

    override fun tryClearVipPageReuseView() {
        impl?.tryClearVipPageReuseView()
    }

    override fun preloadVipPage() {
        impl?.preloadVipPage()
    }

    override fun needShowVipIcon(): Boolean {
        return impl?.needShowVipIcon() ?: false
    }

    override fun notifyGiftPrivilege() {
        impl?.notifyGiftPrivilege()
    }

    override fun checkDiscountInfoShow(context: Context?) {
        impl?.checkDiscountInfoShow(context)
    }

    /**
     * Without an implementation the listener is dropped and getPrivacyOperation returns null.
     */
    override fun bindPrivacyOperation(privacyOperation: ActivityStateListener) {
        impl?.bindPrivacyOperation(privacyOperation)
    }

    override fun getPrivacyOperation(): ActivityStateListener? {
        return impl?.getPrivacyOperation()
    }

    override fun getVipEncryptContext(): VipEncryptContext? {
        return impl?.getVipEncryptContext()
    }

    override fun getUserOffersJson(): String? {
        return impl?.getUserOffersJson()
    }

    override fun getAdBusiness(paymentReaderApi: AdBusinessRequest): AdBusiness? {
        return impl?.getAdBusiness(paymentReaderApi)
    }

    override fun showLoginAfterSub(activity: Activity?) {
        impl?.showLoginAfterSub(activity)
    }

    /**
     * Billing setup is skipped when no implementation is found; startLaunchBilling then also does
     * nothing, so its LaunchBillingCallback is never invoked.
     */
    override fun initBillingSdk(looper: Looper, context: Context) {
        impl?.initBillingSdk(looper, context)
    }

    override fun showOnHoldDialog(
        activity: Activity,
        isForced: Boolean
    ) {
        impl?.showOnHoldDialog(activity, isForced)
    }

    override fun showVipListDialog(
        activity: Activity?,
        enterFrom: String,
        bookId: String?,
        chapterId: String?,
        eventScene: String?,
        pageSource: String?,
        queryProductResult: ServerQueryProductResult?,
        extra: String?,
        extraParams: String?
    ) {
        // All nine arguments are passed on unchanged and in the same order.
        impl?.showVipListDialog(activity, enterFrom, bookId, chapterId, eventScene, pageSource, queryProductResult, extra, extraParams)
    }

    override fun getBusinessAction(): BusinessAction? {
        return impl?.getBusinessAction()
    }

    override fun startLaunchBilling(
        activity: Activity?,
        byteBillingProduct: ByteBillingProduct,
        launchBill: LaunchBillingCallback?
    ) {
        impl?.startLaunchBilling(activity, byteBillingProduct, launchBill)
    }

    override fun recordVipPopup(
        id: String,
        actionType: ActionType,
        ver: VipDiscountPopupEnum?,
        scene: VipDiscountPopScene?
    ) {
        impl?.recordVipPopup(id, actionType, ver, scene)
    }

    override fun showMerchantDialog(
        context: Context?,
        userVipInfo: UserVipInfo?,
        eventScene: String?,
        loadingInvoke: (Boolean) -> Unit
    ) {
        // Without an implementation loadingInvoke is never called.
        impl?.showMerchantDialog(context, userVipInfo, eventScene, loadingInvoke)
    }

    override fun tryShowStayDialog(
        activity: Activity,
        showDibusAward: Boolean,
        unionId: String?,
        discount: Float?,
        primarySource: String?
    ) {
        impl?.tryShowStayDialog(activity, showDibusAward, unionId, discount, primarySource)
    }

    override fun showLandscapeVipPanel(
        activity: Activity,
        enterFrom: String,
        bookId: String?,
        chapterId: String?,
        onShow: () -> Unit,
        onDismiss: () -> Unit
    ): Boolean {
        // Returns false without calling onShow or onDismiss when no implementation exists.
        return impl?.showLandscapeVipPanel(activity, enterFrom, bookId, chapterId, onShow, onDismiss) ?: false
    }

    /**
     * Both overloads default to false; the second passes extraConditions, pairs of a Boolean and a
     * String, on unchanged.
     */
    override fun canShowVipEntry(scene: String): Boolean {
        return impl?.canShowVipEntry(scene) ?: false
    }

    override fun canShowVipEntry(
        scene: String,
        extraConditions: List<Pair<Boolean, String>>
    ): Boolean {
        return impl?.canShowVipEntry(scene, extraConditions) ?: false
    }

    override fun showDialogOrEnterVipPage(
        activity: Activity?,
        enterFrom: String,
        bookId: String?,
        chapterId: String?
    ) {
        impl?.showDialogOrEnterVipPage(activity, enterFrom, bookId, chapterId)
    }

    override fun enterVipPage(
        context: Context,
        enterFrom: String,
        bookId: String?,
        chapterId: String?,
        pageFrom: String?,
        source: String?,
        clickFrom: String?,
        skinStyle: String,
        extra: String?
    ) {
        impl?.enterVipPage(context, enterFrom, bookId, chapterId, pageFrom, source, clickFrom, skinStyle, extra)
    }

    /**
     * Falls back to a null Observable, like getVipDiscountInfo.
     */
    override fun getCouponVipProductInfo(): Observable<ServerQueryProductResult.ProductInfo>? {
        return impl?.getCouponVipProductInfo()
    }
}
