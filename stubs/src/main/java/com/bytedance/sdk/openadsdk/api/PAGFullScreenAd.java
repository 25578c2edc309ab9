// Stand-in for the Pangle SDK's full-screen ad: a placeholder loaded for a named slot, with its creative id and
// the price its request's ad string carries (a number or {"price": ...}); it can be shown once, and keeps the
// client-bidding win or loss it is told.
package com.bytedance.sdk.openadsdk.api;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.model.PAGAdEcpmInfo;
import com.bytedance.sdk.openadsdk.api.model.PAGRevenueInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PAGFullScreenAd {
    /** Pangle's error for a request without a valid slot id. */
    public static final int ERROR_INVALID_SLOT = 40006;
    /** Pangle's error for showing an ad again. */
    public static final int ERROR_SHOWN = 40020;

    private final String slotId;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private boolean shown;
    private PAGRevenueInfo revenueInfo;
    private String bidResult;

    protected PAGFullScreenAd(String slotId, PAGRequest request) {
        this.slotId = slotId;
        extraInfo.put("creative_id", "creative-" + slotId);
        if (request != null && !TextUtils.isEmpty(request.getAdString())) {
            extraInfo.put("ad_string", request.getAdString());
            String price = price(request.getAdString());
            revenueInfo = new PAGRevenueInfo(price == null ? null : new PAGAdEcpmInfo(price));
        }
    }

    private static String price(String adString) {
        try {
            return String.valueOf(Double.parseDouble(adString));
        } catch (NumberFormatException notNumber) {
            try {
                return String.valueOf(new JSONObject(adString).getDouble("price"));
            } catch (JSONException notJson) {
                return null;
            }
        }
    }

    public PAGRevenueInfo getPagRevenueInfo() {
        return revenueInfo;
    }

    public void win(Double price) {
        bidResult = "win " + price;
    }

    public void loss(Double price, String reason, String winBidder) {
        bidResult = "loss " + price + " to " + winBidder;
    }

    /** "win PRICE" or "loss PRICE to BIDDER" once told, else null. */
    public String getBidResult() {
        return bidResult;
    }

    protected static boolean validSlot(String slotId) {
        return !TextUtils.isEmpty(slotId);
    }

    public Object getExtraInfo(String key) {
        return extraInfo.get(key);
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("slot_id", slotId);
        return info;
    }

    /** True the first time only. */
    protected boolean takeShow() {
        if (shown) {
            return false;
        }
        shown = true;
        return true;
    }
}
