/*
 * Builds the VIP entry text for each screen from the shared subscription state, and keeps at most
 * one live entry view each for the reader, audio and book library screens. getVipEntryText reads
 * the trial info and product query result held in VipSubscribeState, then picks a string resource
 * by scene, trial type and discount. Each init method destroys the earlier entry view for its
 * screen before creating a new one. The check, theme and destroy methods forward to whatever view
 * is currently held and do nothing when none exists.
 */
package com.fenrivel.novel.advert.vipentryimpl

import vipentryview.AudioVipEntry
import vipentryview.BookLibraryVipEntry
import vipentryview.ReaderVipEntry

import android.app.Activity
import android.view.ViewGroup

import app.activity.TrailType

import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.advert.vipentryapi.IVipEntryApi
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeDelegator
import com.fenrivel.novel.ssconfig.settings.v526.VipDiscountEntranceStyleV526Model

import vipentry.VipEntryScene

import vipproduct.VipProductUtils
import vipproduct.VipSubscribeState

class VipEntryImpl : IVipEntryApi {

    /**
     * Current entry view for the reader screen; set only by initReaderVipEntry and cleared by
     * destroyReaderVipEntry.
     */
    private var readerVipEntry: ReaderVipEntry? = null
    private var audioVipEntry: AudioVipEntry? = null
    private var bookLibraryVipEntry: BookLibraryVipEntry? = null

    override fun getVipEntryText(scene: VipEntryScene): String? {
        // Both inputs come from VipSubscribeState; when there is no trial info, type is null, so
        // no FREE or LOWEST branch below can match.
        val subscribeState = VipSubscribeState
        val trailInfo = subscribeState.trailInfo
        val type = trailInfo?.trailType
        
        // The product discount is consulted only when there is no trial; with trial info present
        // isDiscount stays false. With no trial info and no product query result, the method
        // returns null for every scene, and a null or empty product list gives false.
        val isDiscount = if (trailInfo == null) {
            subscribeState.queryProductResult?.let {
                val productInfo = it.productList?.firstOrNull()
                productInfo?.let { productInfo -> VipProductUtils.isDiscounted(productInfo) } ?: false
            } ?: return null
        } else false
        
        return when (scene) {
            VipEntryScene.READER -> {
                when {
                    type == TrailType.FREE -> BaseApplication.instance.getString(R.string.v377_vip_entry_text_free)
                    // The reader shows a price only when it is positive; e.g. LOWEST with price 0
                    // falls through to isDiscount, which is false because trial info exists, so
                    // the normal text is returned.
                    type == TrailType.LOWEST && trailInfo != null && trailInfo.price > 0 -> {
                        // Price and unit are joined with one space, e.g. 0.99 and a unit give
                        // "0.99 <unit>", then formatted with the product API's price text for the
                        // trial's vip type.
                        val priceStr = trailInfo.price.toString() + " " + trailInfo.unitStr
                        val subscriptionTypeStr = VipSubscribeDelegator.getProductApi()
                            ?.getPriceText(trailInfo.vipType, false)
                        BaseApplication.instance.getString(
                            R.string.v377_vip_entry_text_trial_price,
                            priceStr,
                            subscriptionTypeStr
                        )
                    }
                    // 无法试用时的商品折扣提示
                    isDiscount -> BaseApplication.instance.getString(R.string.v414_vip_entry_text_exclusive_discount)
                    else -> BaseApplication.instance.getString(R.string.v377_vip_entry_text_normal)
                }
            }
            // Book library and book intro share one rule set; unlike the reader, LOWEST has no
            // price check here and the fallback is null instead of a normal text.
            VipEntryScene.BOOK_LIB, VipEntryScene.BOOK_INTRO -> {
                // 默认展示文案
                when {
                    type == TrailType.FREE -> BaseApplication.instance.getString(R.string.v387_vip_entry_text_default_discount_free_trial)
                    type == TrailType.LOWEST && trailInfo != null -> {
                        val priceStr = trailInfo.price.toString() + " " + trailInfo.unitStr
                        val subscriptionTypeStr = VipSubscribeDelegator.getProductApi()
                            ?.getPriceText(trailInfo.vipType, false)
                        BaseApplication.instance.getString(
                            R.string.v377_vip_entry_text_trial_price,
                            priceStr,
                            subscriptionTypeStr
                        )
                    }
                    // 无法试用时的商品折扣提示
                    isDiscount -> BaseApplication.instance.getString(R.string.v386_vip_entry_text_default_discount_no_trail)
                    else -> null
                }
            }
            VipEntryScene.PLAYER -> {
                val discountCount = subscribeState.discountCount
                when {
                    // The discount count wins over any trial: with the V526 style enabled and
                    // discountCount above zero, e.g. 3, the count is formatted into the discount
                    // text even when a free trial exists.
                    VipDiscountEntranceStyleV526Model.isEnabled() && discountCount > 0 -> {
                        BaseApplication.instance.getString(R.string.v526_vip_entry_text_discount_no_trail, discountCount)
                    }
                    type == TrailType.FREE -> BaseApplication.instance.getString(R.string.v403_vip_entry_text_player_free)
                    // In the player, LOWEST uses a fixed pay text with no price.
                    type == TrailType.LOWEST -> {
                        BaseApplication.instance.getString(R.string.v381_vip_entry_text_pay_player)
                    }
                    isDiscount -> BaseApplication.instance.getString(R.string.v381_vip_entry_text_trial_play)
                    else -> null
                }
            }
        }
    }

    override fun initReaderVipEntry(
        activity: Activity,
        container: ViewGroup,
        bookType: Int,
        bookId: String,
    ) {
        // The previous reader entry is destroyed before being replaced, so after two calls only
        // the second instance is still referenced.
        readerVipEntry?.destroy()
        readerVipEntry = ReaderVipEntry(activity, container, bookType, bookId)
    }

    override fun initAudioVipEntry(
        activity: Activity,
        container: ViewGroup,
        bookType: Int,
        bookId: String,
    ) {
        // Same replace-after-destroy order as the reader entry, for the audio screen.
        audioVipEntry?.destroy()
        audioVipEntry = AudioVipEntry(activity, container, bookType, bookId)
    }

    override fun initBookLibraryVipEntry(container: ViewGroup) {
        bookLibraryVipEntry?.destroy()
        bookLibraryVipEntry = BookLibraryVipEntry(container)
    }

    override fun checkAudioVipEntryShow(isInPlay: Boolean) {
        // No-op until initAudioVipEntry has run.
        audioVipEntry?.checkShow(isInPlay)
    }

    override fun destroyReaderVipEntry() {
        readerVipEntry?.destroy()
        readerVipEntry = null
    }

    override fun updateReaderVipEntryTheme(theme: Int) {
        // No-op when no reader entry exists or after destroyReaderVipEntry.
        readerVipEntry?.updateTheme(theme)
    }

    override fun checkBookLibraryVipEntryShow(isShow: Boolean) {
        bookLibraryVipEntry?.checkShow(isShow)
    }
}
