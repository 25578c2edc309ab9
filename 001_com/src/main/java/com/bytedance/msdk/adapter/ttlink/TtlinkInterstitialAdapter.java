/*
 * Interstitial adapter for the ttlink network. It builds a request from the adm string and passes
 * the slot id and this adapter to TtlinkInterstitialLoader. When mGMAdSlotInterstitial is null, it
 * reports failure through notifyLoadFailBecauseGMAdSlotIsNull instead.
 */
package com.bytedance.msdk.adapter.ttlink;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.ad.PAGInterstitialBaseAdapter;
import com.bytedance.sdk.ttadn.api.init.TTLinkSdk;
import com.bytedance.sdk.ttadn.api.interstitial.TtlinkInterstitialRequest;

import java.util.Map;

public class TtlinkInterstitialAdapter extends PAGInterstitialBaseAdapter {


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
        AdLogger.info("TTMediationSDK_TTLINK", "ttlink Interstitial start to load");
        // Checked after super.loadAd has run. A null slot means no request is built and the load
        // fails at once.
        if (mGMAdSlotInterstitial != null) {
            TtlinkInterstitialRequest interstitialRequest = new TtlinkInterstitialRequest();
            interstitialRequest.setAdString(getAdm());
            AdLogger.debug("TTMediationSDK_TTLINK", "ttlink Interstitial loadAd: slotId: " + getAdSlotId());
            TtlinkInterstitialLoader ttlinkInterstitialLoader = new TtlinkInterstitialLoader();
            ttlinkInterstitialLoader.loadAd(getAdSlotId(), interstitialRequest, this);
        } else {
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }

    @Override
    public void destroy() {

    }
}
