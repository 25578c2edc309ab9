/*
 * Caches the device region in a static field backed by persisted JSON, and falls back to country
 * codes read from the device when nothing valid is stored. getRegionOrNull loads storage once and
 * then serves from the cache. saveRegion replaces the cache at once and persists on a background
 * thread.
 */
package com.bytedance.ug.sdk.region.data.storer;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.region.data.bean.RegionBean;
import com.bytedance.ug.sdk.region.data.thread.ThreadUtil;
import com.bytedance.ug.sdk.region.data.utils.RegionInfoCollector;

public class RegionStorer {
    /**
     * Sentinel compared by reference; it marks that the stored region was missing or invalid, so
     * storage is not read again.
     */
    private static final RegionBean LOCAL_CACHE_INVALID_CARRY = RegionBean.buildFromLocal("");
    private static RegionBean regionCache = null;
    public static final String TAG_REGION_STORE_KEY = "bd_region";

    /**
     * Returns true only for a cached but invalid bean, and swaps that bean for the sentinel so
     * later calls stop at the reference check.
     */
    private static boolean isCacheNonNullAndInvalid() {
        if (regionCache == null || regionCache.isValid()) {
            return false;
        }
        regionCache = LOCAL_CACHE_INVALID_CARRY;
        return true;
    }

    /**
     * Takes the first non-empty of network country, SIM country, then system country.
     */
    private static String getFallbackRegion(Context context) {
        String str = RegionInfoCollector.getNetworkCountryIso(context);
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        str = RegionInfoCollector.getSimCountryIso(context);
        if (TextUtils.isEmpty(str)) {
            return RegionInfoCollector.getSystemCountry();
        }
        return str;
    }

    public static RegionBean getFallbackRegionBean(Context context) {
        String fallbackRegion = getFallbackRegion(context);
        if (TextUtils.isEmpty(fallbackRegion)) {
            return null;
        }
        return RegionBean.buildFromLocal(fallbackRegion);
    }

    /**
     * Returns null only when every fallback source is empty. The fallback bean is rebuilt on each
     * call and never cached.
     */
    public static RegionBean getRegionOrNull(Context context) {
        if (regionCache == LOCAL_CACHE_INVALID_CARRY || isCacheNonNullAndInvalid()) {
            return getFallbackRegionBean(context);
        }
        if (regionCache != null) {
            return regionCache;
        }
        RegionBean buildFromJsonString = RegionBean.buildFromJsonString(StorerUtil.getOrNull(context, TAG_REGION_STORE_KEY, null), 1);
        if (buildFromJsonString == null || !buildFromJsonString.isValid()) {
            regionCache = LOCAL_CACHE_INVALID_CARRY;
            return getFallbackRegionBean(context);
        }
        regionCache = buildFromJsonString;
        return buildFromJsonString;
    }

    public static void saveRegion(final Context context, final RegionBean regionBean) {
        if (regionBean != null) {
            // The cache is set before the asynchronous write, so reads right after see the new
            // bean before it is persisted. A null bean is ignored.
            regionCache = regionBean;
            ThreadUtil.execute(new Runnable() {
                public void run() {
                    StorerUtil.set(context, RegionStorer.TAG_REGION_STORE_KEY, regionBean.json().toString());
                }
            });
        }
    }
}
