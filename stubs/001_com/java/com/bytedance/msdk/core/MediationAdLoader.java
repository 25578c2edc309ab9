// Stand-in for the ad-mediation core's waterfall: a load for a slot (rit) asks the networks that the slot's
// "rit_conf" entry lists ({"ad_type": ..., "waterfall": [{"adn", "slot_id", "adm", "sub_type", "load_sort",
// "floor"}, ...]}),
// in order, through each network's adapter for that ad type, and hands the first ad that loads to the
// caller; a load asked while the setting is being fetched waits for it.
package com.bytedance.msdk.core;

import android.content.Context;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.msdk.sdkinit.InitADNHelper;
import com.bytedance.msdk.sdkinit.SdkInitializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import logging.AdLogger;

public final class MediationAdLoader {
    public interface Callback {
        void onAdLoaded(TTBaseAd ad);

        void onAdLoadFail(AdError error);
    }

    private static final Map<String, String> ADAPTER_KINDS = new HashMap<>();

    static {
        ADAPTER_KINDS.put("interstitial", "InterstitialAdapter");
        ADAPTER_KINDS.put("reward_video", "RewardVideoAdapter");
        ADAPTER_KINDS.put("splash", "SplashAdapter");
        ADAPTER_KINDS.put("banner", "BannerAdapter");
        ADAPTER_KINDS.put("native", "NativeAdapter");
    }

    private MediationAdLoader() {
    }

    public static void load(Context context, String rit, PAGAdSlotBase slot, Object eventListener, Callback callback) {
        if (!SdkInitializer.isInitialized()) {
            callback.onAdLoadFail(new AdError(40001, "mediation sdk is not initialized"));
            return;
        }
        if (InternalContainer.getSdkSettings().deferUntilFetched(() -> load(context, rit, slot, eventListener, callback))) {
            return;
        }
        JSONObject conf = InternalContainer.getSdkSettings().getRitConfig(rit);
        String kind = conf == null ? null : ADAPTER_KINDS.get(conf.optString("ad_type"));
        JSONArray waterfall = conf == null ? null : conf.optJSONArray("waterfall");
        if (kind == null || waterfall == null || waterfall.length() == 0) {
            callback.onAdLoadFail(new AdError(40002, "no config for rit " + rit));
            return;
        }
        slot.setNetWorkNum(waterfall.length());
        next(context, rit, slot, eventListener, callback, kind, waterfall, 0, new AdError(40003, "no network filled"));
    }

    private static void next(Context context, String rit, PAGAdSlotBase slot, Object eventListener, Callback callback,
                             String kind, JSONArray waterfall, int index, AdError lastError) {
        if (index >= waterfall.length()) {
            callback.onAdLoadFail(lastError);
            return;
        }
        JSONObject entry = waterfall.optJSONObject(index);
        String adn = entry == null ? "" : entry.optString("adn");
        TTAbsAdLoaderAdapter adapter;
        try {
            adapter = (TTAbsAdLoaderAdapter) Class.forName(InitADNHelper.adapterClassName(adn, kind))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | StringIndexOutOfBoundsException e) {
            AdLogger.error("TTMediationSDK_Load", "no " + kind + " for " + adn);
            next(context, rit, slot, eventListener, callback, kind, waterfall, index + 1,
                    new AdError(40004, "no " + kind + " for " + adn));
            return;
        }
        adapter.setUp(rit, entry.optString("slot_id", null), entry.optString("adm", null), slot, eventListener,
                new TTAbsAdLoaderAdapter.LoadResultListener() {
                    @Override
                    public void onAdLoaded(TTAbsAdLoaderAdapter loaded, TTBaseAd ad) {
                        callback.onAdLoaded(ad);
                    }

                    @Override
                    public void onAdFailed(TTAbsAdLoaderAdapter failed, AdError error) {
                        AdLogger.info("TTMediationSDK_Load", adn + " failed: " + error.getMessage());
                        next(context, rit, slot, eventListener, callback, kind, waterfall, index + 1, error);
                    }
                });
        adapter.setBidding(entry.optInt("load_sort"), entry.optDouble("floor", 0d));
        Map<String, Object> localExtra = new HashMap<>();
        JSONObject init = InternalContainer.getSdkSettings().getAdnInitConfJson().optJSONObject(adn);
        if (init != null && init.has("app_id")) {
            localExtra.put("tt_ad_network_config_appid", init.optString("app_id"));
        }
        if (entry.has("sub_type")) {
            localExtra.put("tt_ad_sub_type", entry.optInt("sub_type"));
        }
        try {
            adapter.loadAd(context, localExtra);
        } catch (RuntimeException e) {
            adapter.notifyAdFailed(new AdError(40005, adn + " load threw " + e));
        }
    }
}
