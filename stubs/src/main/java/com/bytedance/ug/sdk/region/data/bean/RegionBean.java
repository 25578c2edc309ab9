// Stand-in for the maker's region SDK: a region code with where it came from (local device or server), kept as JSON.
package com.bytedance.ug.sdk.region.data.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class RegionBean {
    private final String region;
    private final int source;

    private RegionBean(String region, int source) {
        this.region = region;
        this.source = source;
    }

    public static RegionBean buildFromLocal(String region) {
        return new RegionBean(region == null ? "" : region.toUpperCase(Locale.ROOT), 0);
    }

    /** A bean from its stored JSON, with source when the JSON has none; null for no or broken JSON. */
    public static RegionBean buildFromJsonString(String json, int source) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject object = new JSONObject(json);
            return new RegionBean(object.optString("region"), object.optInt("source", source));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getRegion() {
        return region;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(region);
    }

    public JSONObject json() {
        JSONObject object = new JSONObject();
        try {
            object.put("region", region);
            object.put("source", source);
        } catch (JSONException ignored) {
        }
        return object;
    }
}
