/*
 * Banner adapter for the ttlink network that loads only in the banner-mix-native case (sub type
 * 4). It builds a native request from the adm string and hands it to TTLinkBannerLoader with this
 * adapter as the callback target. When the slot is missing, it reports failure instead.
 */
package com.bytedance.msdk.adapter.ttlink;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.ad.PAGBannerBaseAdapter;
import com.bytedance.sdk.ttadn.api.init.TTLinkSdk;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeRequest;

import java.util.HashMap;
import java.util.Map;

public class TtlinkBannerAdapter extends PAGBannerBaseAdapter {

    @Override
    public String getSdkVersion() {
        // Any exception from the SDK version call is turned into the fallback "0.0".
        try {
            return TTLinkSdk.getSDKVersion();
        } catch (Exception e) {
            return "0.0";
        }
    }

    @Override
    public String getAdNetWorkName() {
        return "ttlink";
    }

    @Override
    public void loadAd(Context context, Map<String, Object> extraInfo) {
        super.loadAd(context, extraInfo);
        AdLogger.info("TTMediationSDK_TTLINK", "ttlink banner start to load");
        // 子类型4：banner混出native
        if (extraInfo != null && ((Integer) extraInfo.get("tt_ad_sub_type")).intValue() == 4) {
            AdLogger.debug("TTMediationSDK_TTLINK", "ttlink banner loadAd, subAdType: banner mix native -> native");
            if (mGMAdSlotBanner != null) {
                TtlinkNativeRequest nativeRequest = new TtlinkNativeRequest();
                nativeRequest.setAdString(getAdm());
                HashMap hashMap = new HashMap();
                // The request carries an empty extra-info map.
                nativeRequest.setExtraInfo(hashMap);

                loadNativeAd(nativeRequest);
            } else {
                notifyLoadFailBecauseGMAdSlotIsNull();
            }
        }
    }

    private void loadNativeAd(TtlinkNativeRequest nativeRequest) {
        AdLogger.debug("TTMediationSDK_TTLINK", "ttlink banner loadAd: slotId: " + getAdSlotId());
        TTLinkBannerLoader loader = new TTLinkBannerLoader();
        loader.loadAd(getAdSlotId(), nativeRequest, this);
    }

    @Override
    public void destroy() {

    }
}
