/*
 * Initialises the InMobi SDK for the mediation layer and passes consent and bidding-token data to
 * it. The jsonObject field is a shared consent object: setPrivacyConfig writes GDPR keys into it
 * and pushes it to the SDK, and initInmobi hands the same object to InMobiSdk.init, so privacy
 * settings applied before init go with it. initAdn serialises callers on the class lock, answers
 * at once if init already succeeded, and otherwise starts an asynchronous init on the UI thread,
 * whose listener later records success or failure.
 */
package com.bytedance.msdk.adapter.inmobi;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.config.IGMInitAdnResult;
import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdEvent4Outer;
import com.bytedance.msdk.api.v2.PAGPrivacyConfig;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

import adapterinit.InitAdapterHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class InmobiAdapterConfiguration extends TTBaseAdapterConfiguration {
    /**
     * Changed by setPrivacyConfig and read by InMobiSdk.init; keys are only added or overwritten,
     * never removed, so a gdpr_consent_available written by a limited call remains after a later
     * unlimited one.
     */
    JSONObject jsonObject = new JSONObject();

    @Override
    public String getNetworkSdkVersion() {
        return InMobiSdk.getVersion();
    }

    @Override
    public String getAdNetworkName() {
        return "inmobi";
    }

    @Override
    public String getAdapterVersion() {
        return "null";
    }

    @Override
    public String getGroMoreSdkVersion() {
        return "7.7.0";
    }

    @Override
    public void setPrivacyConfig(PAGPrivacyConfig mPrivacyConfig) {
        // Consent is applied only when an init adapter is registered and a config is given;
        // otherwise the call does nothing. Limited personal ads gives
        // {"gdpr":1,"gdpr_consent_available":false}, otherwise gdpr is set to 0.
        if (InitAdapterHolder.getInitAdapter() != null && mPrivacyConfig != null) {
                AdLogger.debug("TTMediationSDK_personal_ads_type", "setPrivacyConfig: inmobi value: " + mPrivacyConfig.isLimitPersonalAds());
                try {
                    if (mPrivacyConfig.isLimitPersonalAds()) {
                        jsonObject.put("gdpr", 1);
                        jsonObject.put("gdpr_consent_available", false);
                    } else {
                        jsonObject.put("gdpr", 0);
                    }
                    InMobiSdk.updateGDPRConsent(jsonObject);
                } catch (JSONException jsonException) {
                    AdLogger.error("TTMediationSDK_personal_ads_type", "gdpr error");
                }
        }
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> extraMap) {
        // Context and extraMap are not used; the token comes straight from the SDK.
        return InMobiSdk.getToken();
    }

    @Override
    public void initAdn(final Context context, final Map<String, Object> extraMap, final IGMInitAdnResult initAdnResult) {
        // The class lock covers only the check and the start of init; completion arrives later on
        // the UI thread, so isInitedSuccess stays false until then and another call can start a
        // second init.
        synchronized (InmobiAdapterConfiguration.class) {
            if (isInitedSuccess() && initAdnResult != null) {
                initAdnResult.success(getAdNetworkName());
                return;
            }
            AdLogger.info("TTMediationSDK_INMOBI", "init  inmobi SDK start......");
            // With a null or empty extraMap nothing is started and initAdnResult is never called.
            if (!isInitedSuccess() && extraMap != null && !extraMap.isEmpty()) {
                boolean isSuccess = initInmobi(context, extraMap, initAdnResult);
                // A null context makes initInmobi return false without calling initAdnResult, so
                // that failure is reported here.
                if (initAdnResult != null && !isSuccess) {
                    setInitedSuccess(false);
                    initAdnResult.fail(new AdError("Inmobi init fail"), "inmobi");
                    AdLogger.info("TTMediationSDK_INMOBI", "init " + "Inmobi SDK fail" + "......");
                }
            }
        }
    }

    private boolean initInmobi(final Context context, Map<String, Object> extraMap, final IGMInitAdnResult initAdnResult) {
        if (null == context) {
            return false;
        }
        try {
            // startTime is taken before posting, so the logged cost includes the wait for the UI
            // thread; posting at 1000 ms and completing at 1350 ms logs cost=350.
            final long startTime = System.currentTimeMillis();
            // A non-String app_id throws ClassCastException, which is handled by the catch below.
            final String appId = (String) extraMap.get("app_id");
            AdEvent4Outer.INSTANCE.onAdEventAdnInitStart("inmobi");
            ThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InMobiSdk.init(context, appId, jsonObject, new SdkInitializationListener() {
                        @Override
                        public void onInitializationComplete(Error error) {
                            // A non-null Error marks init as failed and reports its message;
                            // otherwise success is recorded along with the elapsed time.
                            if (error != null) {
                                InmobiAdapterConfiguration.this.setInitedSuccess(false);
                                initAdnResult.fail(new AdError("Inmobi init fail: " + error.getMessage()), "inmobi");
                                AdEvent4Outer.INSTANCE.onAdEventAdnInitError("inmobi", error.toString());
                                return;
                            }
                            InmobiAdapterConfiguration.this.setInitedSuccess(true);
                            initAdnResult.success("inmobi");
                            long costTime = System.currentTimeMillis() - startTime;
                            AdLogger.info("TTMediationSDK_INMOBI_COST", "init inmobi SDK finish success....."+"cost="+costTime);
                            AdEvent4Outer.INSTANCE.onAdEventAdnInitEnd("inmobi", costTime);
                        }
                    });
                }
            });
            // true only means init was posted; the real outcome reaches initAdnResult through the
            // SdkInitializationListener.
            return true;
        } catch (Throwable throwable) {
            setInitedSuccess(false);
            initAdnResult.fail(new AdError("Inmobi init exception fail"), "inmobi");
            AdLogger.info("TTMediationSDK_INMOBI", "init Inmobi SDK exception fail......");
            AdEvent4Outer.INSTANCE.onAdEventAdnInitError("inmobi", throwable.toString());
            return false ;
        }
    }

}
