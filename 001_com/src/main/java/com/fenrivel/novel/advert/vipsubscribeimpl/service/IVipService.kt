/*
 * Declares a service, found through the IService lookup, that supplies billing objects, product
 * queries as RxJava Observables, display switches, and calls that show or record discount dialogs
 * and top banners over an Activity. Only two members have bodies: queryProductInfo forwards to
 * queryProduct with a null source, and needShowCountLimit answers false.
 */
package com.fenrivel.novel.advert.vipsubscribeimpl.service

import android.app.Activity
import android.content.DialogInterface
import com.bytedance.news.common.service.manager.IService
import com.bytedance.reading.bytebillingapi.BusinessAction
import com.bytedance.reading.bytebillingapi.IByteBilling
import com.fenrivel.novel.advert.vipsubscribeapi.ServerQueryProductResult
import vipproduct.TrailInfo
import com.fenrivel.novel.rpc.model.ActionType
import com.fenrivel.novel.rpc.model.VipDiscountPopScene
import com.fenrivel.novel.rpc.model.VipDiscountPopupConfig
import com.fenrivel.novel.rpc.model.VipDiscountPopupEnum
import encrypt.BackFlowSource
import io.reactivex.Observable
import vippage.PopSubManager
import vippage.FrontPageOptModel as VipFrontPageOptModel
import functable.FuncTableValue as VipFuncItem
import banner.TopBannerInfo

interface IVipService : IService {

    /**
     * Both billing members are nullable, so callers must cope with an implementation that supplies
     * neither.
     */
    val byteBillingImpl: IByteBilling?

    val vipBusinessAction: BusinessAction?

    fun isEnable(): Boolean

    /**
     * Every product query may return null instead of an Observable, so a caller must check before
     * subscribing.
     */
    fun queryInAppProduct(): Observable<ServerQueryProductResult>?

    fun queryProductInfo(): Observable<ServerQueryProductResult>? = queryProduct(null)

    /// 查询商品信息
    fun queryProduct(fromSource: BackFlowSource?): Observable<ServerQueryProductResult>?

    fun needShowNormalPrice(activity: Activity?): Boolean

    fun revertTitleIconColor(): Boolean

    /**
     * Any implementation that does not override this never shows the count limit.
     */
    fun needShowCountLimit(): Boolean = false

    fun needLoadCardRight(): Boolean

    fun needConvertVipPriceFormat(): Boolean

    fun getVipFuncTableVipValue(): List<VipFuncItem>
    fun getVipFuncTableNoVipValue(): List<VipFuncItem>

    fun needShowDownloadBenefit(): Boolean

    fun getVipFrontPageOptModel(vipPage: Boolean): VipFrontPageOptModel
    fun getVipFrontPageModel():PopSubManager


    fun canShowSpecialProductDialog(): Boolean
    /**
     * Unlike the WithoutCheck variant below, this returns a Boolean; onDismiss may be null in
     * both.
     */
    fun tryShowSpecialProductDialog(activity: Activity, name: String, onDismiss: DialogInterface.OnDismissListener?): Boolean
    fun tryShowSpecialProductDialogWithoutCheck(activity: Activity, name: String, onDismiss: DialogInterface.OnDismissListener?)

    fun tryShowDiscountDialog(activity: Activity, trailInfo: TrailInfo)
    /**
     * The continuous dialog needs a popup config, while the trail dialog accepts null for it.
     */
    fun showContinuousDiscountDialog(activity: Activity, trailInfo: TrailInfo, popupConfig: VipDiscountPopupConfig)
    fun showTrailProductDialog(activity: Activity, trailInfo: TrailInfo, popupConfig: VipDiscountPopupConfig?)

    /**
     * Banner info and the dismiss callback may be null in both banner calls; the callback receives
     * a String.
     */
    fun tryShowTrailProductTopBanner(activity: Activity, popupConfig: VipDiscountPopupConfig, topBannerInfo: TopBannerInfo?, dismissCallback: ((String) -> Unit)?)
    fun tryShowContinuousProductTopBanner(activity: Activity, popupConfig: VipDiscountPopupConfig, topBannerInfo: TopBannerInfo?, dismissCallback: ((String) -> Unit)?)
    fun recordVipPopup(clickSource: String, type: ActionType, popScene: VipDiscountPopupEnum?, scene: VipDiscountPopScene?)
}
