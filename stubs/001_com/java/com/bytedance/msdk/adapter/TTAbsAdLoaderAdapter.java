// Stand-in for the ad-mediation core's base of a network's load adapter: what the core hands it for one
// load (slot, network slot id, bid markup, the caller's listener) and where it reports the result.
package com.bytedance.msdk.adapter;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGVideoAdListener;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

public abstract class TTAbsAdLoaderAdapter {
    /** Where a load's result goes; the core's loader. */
    public interface LoadResultListener {
        void onAdLoaded(TTAbsAdLoaderAdapter adapter, TTBaseAd ad);

        void onAdFailed(TTAbsAdLoaderAdapter adapter, AdError error);
    }

    protected Context mContext;
    protected PAGAdSlotBase mAdSlot;
    /** The caller's event listener; each loaded ad gets it. */
    protected Object mTTAdatperCallback;
    private String adSlotId;
    private String adm;
    private String adapterRit;
    private LoadResultListener resultListener;
    private int loadSort;
    private double dynFloorValue;
    private boolean reported;

    public abstract String getAdNetWorkName();

    public abstract String getSdkVersion();

    public abstract void destroy();

    public void setUp(String rit, String adSlotId, String adm, PAGAdSlotBase slot, Object callback, LoadResultListener listener) {
        this.adapterRit = rit;
        this.adSlotId = adSlotId;
        this.adm = adm;
        this.mAdSlot = slot;
        this.mTTAdatperCallback = callback;
        this.resultListener = listener;
        onSlot(slot);
    }

    /** How the slot's config has the network bid: its load sort (-50: a dynamic floor) and that floor in cents. */
    public void setBidding(int loadSort, double dynFloorValue) {
        this.loadSort = loadSort;
        this.dynFloorValue = dynFloorValue;
    }

    public int getAdapterLoadSort() {
        return loadSort;
    }

    public double getDynFloorValue() {
        return dynFloorValue;
    }

    /** A kind's base takes its own slot type. */
    protected void onSlot(PAGAdSlotBase slot) {
    }

    public void loadAd(Context context, Map<String, Object> localExtra) {
        mContext = context;
    }

    public PAGAdSlotBase getAdSlot() {
        return mAdSlot;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getAdm() {
        return adm;
    }

    public String getAdapterRit() {
        return adapterRit;
    }

    public String commonLogStr(String message) {
        return "rit=" + adapterRit + ", adn=" + getAdNetWorkName() + ", slotId=" + adSlotId + ": " + message;
    }

    /** The first result of a load counts; a later one is dropped. */
    private synchronized boolean firstResult() {
        if (reported) {
            return false;
        }
        reported = true;
        return true;
    }

    public void notifyAdLoaded(TTBaseAd ad) {
        if (ad == null) {
            notifyAdFailed(new AdError("loaded ad is null"));
            return;
        }
        if (!firstResult()) {
            return;
        }
        if (ad.getAdNetWorkName() == null) {
            ad.setAdNetWorkName(getAdNetWorkName());
        }
        ad.mTTAdatperCallback = mTTAdatperCallback;
        if (mTTAdatperCallback instanceof PAGNativeAdListener) {
            ad.setTTNativeAdListener((PAGNativeAdListener) mTTAdatperCallback);
        }
        if (mTTAdatperCallback instanceof PAGVideoAdListener) {
            ad.setTTVideoListener((PAGVideoAdListener) mTTAdatperCallback);
        }
        if (resultListener != null) {
            resultListener.onAdLoaded(this, ad);
        }
    }

    public void notifyAdFailed(AdError error) {
        if (firstResult() && resultListener != null) {
            resultListener.onAdFailed(this, error != null ? error : new AdError());
        }
    }

    public void notifyLoadFailBecauseGMAdSlotIsNull() {
        notifyAdFailed(new AdError(41040, "ad slot is null"));
    }
}
