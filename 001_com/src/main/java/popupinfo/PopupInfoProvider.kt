package popupinfo

import vipproduct.VipSubscribeState

/** What a VIP popup page is told of the user's offers: the number of discounts on offer. */
object PopupInfoProvider {
    fun getPopupInfo(): Map<String, Any> = mapOf("discount_count" to VipSubscribeState.discountCount)
}
