/*
 * Collects the ad-related services behind one service-manager interface, with each getter handing
 * out one service.
 */
package com.fenrivel.novel.advert.ads;

import com.bytedance.news.common.service.manager.IService;
import com.fenrivel.novel.advert.ads.api.IAdFreeCouponService;
import com.fenrivel.novel.advert.ads.api.IAudioAdService;
import com.fenrivel.novel.advert.ads.api.INewUserService;
import com.fenrivel.novel.advert.ads.api.IReadOfflineService;
import com.fenrivel.novel.advert.ads.api.IVipAccountConfineService;
import com.fenrivel.novel.advert.ads.api.monitor.IAdMonitorService;

/**
 * Hands out the ad-related services; null where a service is off.
 */
public interface IAdFunc extends IService {
    IAdFreeCouponService getAdFreeCouponService();

    IVipAccountConfineService getVipAccountConfineService();

    INewUserService getReaderNewUserService();

    IAudioAdService getAudioAdService();

    IAdMonitorService getMonitorService();

    IReadOfflineService getReadOfflineService();

    /**
     * Unlike the other services, this service type lives in the ads package rather than ads.api.
     */
    IVipSenseService getVipSenseService();
}
