/*
 * Builds a native request that carries the adm string and an empty extra-info map, then starts the
 * load with the slot id and this adapter. Without a native ad slot the load fails at once and no
 * request is made.
 */
package com.bytedance.msdk.adapter.ttlink;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.ad.PAGNativeBaseAdapter;
import com.bytedance.sdk.ttadn.api.init.TTLinkSdk;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * ttlink原生广告的适配器: hands the load, with the adm as the request's ad string, to TTLinkNativeLoader.
 */
public class TtlinkNativeAdapter extends PAGNativeBaseAdapter {

    @Override
    public String getSdkVersion() {
        // Any Exception thrown while reading the version gives "0.0".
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
        AdLogger.info("TTMediationSDK_TTLINK", "ttlink native start to load");
        if (mGMAdSlotNative == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        TtlinkNativeRequest nativeRequest = new TtlinkNativeRequest();
        nativeRequest.setAdString(getAdm());
        // An empty map is set so the request carries extra info even when there is none.
        nativeRequest.setExtraInfo(new HashMap());
        new TTLinkNativeLoader().loadAd(getAdSlotId(), nativeRequest, this);
    }

    @Override
    public void destroy() {
    }
}
