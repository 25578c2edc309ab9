package com.fenrivel.novel.advert.ads.api

import com.bytedance.news.common.service.manager.IService

/**
 * The user's ad-free coupons.
 */
interface IAdFreeCouponService : IService {
    /**
     * The coupons arrive through the callback, not as a return value.
     */
    fun queryCouponsAsync(callback: (List<Any>) -> Unit)
}
