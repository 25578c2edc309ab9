// Stand-in for the Meta Audience Network SDK's error: a code and a message.
package com.facebook.ads;

import android.text.TextUtils;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final int INTERNAL_ERROR_CODE = 2001;
    public static final int BID_PAYLOAD_ERROR_CODE = 1012;
    public static final int SHOW_CALLED_BEFORE_LOAD_ERROR_CODE = 7001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** Why a load for the placement (with a bid, when one is given) fails: no id, or a blank bid; null: it loads. */
    static AdError ofLoad(String placementId, String bid, boolean hasBid) {
        if (TextUtils.isEmpty(placementId)) {
            return new AdError(INTERNAL_ERROR_CODE, "Invalid placement id");
        }
        return hasBid && bid != null && bid.trim().isEmpty()
                ? new AdError(BID_PAYLOAD_ERROR_CODE, "Invalid bid payload") : null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
