/*
 * Static helpers for the InMobi adapters: building a GDPR consent object, translating InMobi
 * request status codes into adapter error numbers, and turning adapter error constants into
 * messages. The constants hold map key names and error numbers shared with those adapters.
 */
package com.bytedance.msdk.adapter.inmobi;

import logging.AdLogger;

import com.inmobi.ads.InMobiAdRequestStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class InmobiAdapterUtil {
    public static final String TAG = "inmobi_in_pangle";
    public static final String KEY_ACCOUNT_ID = "app_id";
    public static final String KEY_AD_PLACEMENT_ID = "adn_slot_id";
    public static final String KEY_SUB_AD_TYPE = "sub_ad_type";
    /**
     * consent -1 means no answer and yields {"gdpr":0}; any other value yields gdpr 1, with
     * gdpr_consent_available true only for 1, so 0 gives
     * {"gdpr":1,"gdpr_consent_available":false}. On a JSONException it logs and returns the object
     * built so far.
     */
    public static JSONObject getConsentObject(int consent) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (consent == -1) {
                // No consent answer provided
                jsonObject.put("gdpr", 0);
            } else {
                jsonObject.put("gdpr", 1);
                jsonObject.put("gdpr_consent_available", consent == 1);
            }
        } catch (JSONException jsonException) {
            AdLogger.error(TAG, "getConsentObject exception");
        }
        return jsonObject;
    }
    /**
     * Maps each listed status code to a fixed number from 201 to 221 in case order, so NO_FILL
     * gives 203. NO_ERROR also gets a number (201), and any unlisted code gives 200. A null
     * status, or a null status code, throws NullPointerException.
     */
    public static int getInmobiAdnError(InMobiAdRequestStatus status) {
        int adapterError;
        switch (status.getStatusCode()) {
            case NO_ERROR:
                adapterError = 201;
                break;
            case NETWORK_UNREACHABLE:
                adapterError = 202;
                break;
            case NO_FILL:
                adapterError = 203;
                break;
            case REQUEST_INVALID:
                adapterError = 204;
                break;
            case REQUEST_PENDING:
                adapterError = 205;
                break;
            case REQUEST_TIMED_OUT:
                adapterError = 206;
                break;
            case INTERNAL_ERROR:
                adapterError = 207;
                break;
            case SERVER_ERROR:
                adapterError = 208;
                break;
            case AD_ACTIVE:
                adapterError = 209;
                break;
            case EARLY_REFRESH_REQUEST:
                adapterError = 210;
                break;
            case AD_NO_LONGER_AVAILABLE:
                adapterError = 211;
                break;
            case MISSING_REQUIRED_DEPENDENCIES:
                adapterError = 212;
                break;
            case REPETITIVE_LOAD:
                adapterError = 213;
                break;
            case GDPR_COMPLIANCE_ENFORCED:
                adapterError = 214;
                break;
            case GET_SIGNALS_CALLED_WHILE_LOADING:
                adapterError = 215;
                break;
            case LOAD_WITH_RESPONSE_CALLED_WHILE_LOADING:
                adapterError = 216;
                break;
            case INVALID_RESPONSE_IN_LOAD:
                adapterError = 217;
                break;
            case MONETIZATION_DISABLED:
                adapterError = 218;
                break;
            case CALLED_FROM_WRONG_THREAD:
                adapterError = 219;
                break;
            case CONFIGURATION_ERROR:
                adapterError = 220;
                break;
            case LOW_MEMORY:
                adapterError = 221;
                break;
            default:
                adapterError = 200;
                break;
        }
        return adapterError;
    }
    /**
     * These numbers lie outside the 200 to 221 range that getInmobiAdnError returns, so the two
     * sets do not overlap.
     */
    public static final int ERROR_ADN_INIT_ERROR = 100;
    public static final int ERROR_INVALID_CONTEXT = 101;
    public static final int ERROR_INVALID_APP_ID = 102;
    public static final int ERROR_INVALID_APP_KEY = 103;
    public static final int ERROR_INVALID_AD_SLOT_ID = 104;
    public static final int ERROR_INVALID_BANNER_SIZE = 105;
    public static final int ERROR_EMPTY_NATIVE_MEDIA_VIEW = 106;
    public static final int ERROR_INVALID_NATIVE_AD = 107;
    public static final int ERROR_AD_SHOW_FAILED = 300;
    public static final int ERROR_AD_REWARD_FAILED = 301;

    /**
     * Returns a fixed message for 101 to 107; any other code, including 100, 300 and 301, returns
     * "Inmobi Adapter error Code: " plus the number, so 300 gives "Inmobi Adapter error Code:
     * 300".
     */
    public static String getAdapterError(int error_code) {
        String errorMsg;
        switch (error_code) {
            case ERROR_INVALID_CONTEXT:
                errorMsg = "context might be null";
                break;
            case ERROR_INVALID_APP_ID:
                errorMsg = "invalid app id";
                break;
            case ERROR_INVALID_APP_KEY:
                errorMsg = "invalid app key";
                break;
            case ERROR_INVALID_AD_SLOT_ID:
                errorMsg = "invalid ad slot id";
                break;
            case ERROR_INVALID_BANNER_SIZE:
                errorMsg = "invalid banner size";
                break;
            case ERROR_EMPTY_NATIVE_MEDIA_VIEW:
                errorMsg = "mediaView is empty";
                break;
            case ERROR_INVALID_NATIVE_AD:
                errorMsg = "the returned ads have diverged";
                break;
            default:
                errorMsg = "Inmobi Adapter error Code: " + error_code;
        }

        return errorMsg;
    }

}
