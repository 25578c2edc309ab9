package com.fenrivel.novel.advert.ads;

import com.bytedance.news.common.service.manager.IService;
import com.fenrivel.novel.advert.ads.api.IAdFreeCouponService;
import com.fenrivel.novel.advert.ads.api.IVipAccountConfineService;

/**
 * Hands out the ad-related services; null where a service is off.
 */
public interface IAdFunc extends IService {
    IAdFreeCouponService getAdFreeCouponService();

    IVipAccountConfineService getVipAccountConfineService();
}
