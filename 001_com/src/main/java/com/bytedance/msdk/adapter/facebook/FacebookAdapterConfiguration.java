/*
 * Initializes the Facebook Audience Network SDK for the mediation layer and reports the adapter's
 * name, versions and bidding token. initAdn is the entry point. Under a class-wide lock it either
 * reports an earlier success at once, or, when config holds entries, calls initFacebook.
 * initFacebook starts asynchronous SDK setup, and its init listener reports success or failure to
 * the IGMInitAdnResult. The inherited inited-success flag is the state both methods read and set,
 * so an initAdn call after a success skips setup.
 */
package com.bytedance.msdk.adapter.facebook;

import common.AdDebugConfig;
import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.config.IGMInitAdnResult;
import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdEvent4Outer;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

import java.util.Map;

public class FacebookAdapterConfiguration extends TTBaseAdapterConfiguration {

    /**
     * Returned by the interstitial adapter's getSdkVersion and kept apart from the value
     * getNetworkSdkVersion returns.
     */
    public static final String FACEBOOK_SDK_VERSION = "6.18.0";
    @Override
    public String getGroMoreSdkVersion() {
        return "7.6.1";
    }

    @Override
    public String getAdNetworkName() {
        return "facebook";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "6.20.0";
    }

    @Override
    public String getAdapterVersion() {

        return "6.18.0.1";
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> serverParams) {
        // Without a Context no token can be requested, so null is returned instead.
        if (context == null) {
            return null;
        }
        //如使用动态竞价直接返回对应的Token
        return BidderTokenProvider.getBidderToken(context);
    }
    /**
     * Returns true once initialization has been started or the SDK was already initialized. The
     * actual result arrives later through the listener. When already initialized, success is
     * reported to initAdnResult here.
     */
    private boolean initFacebook(Context context, final IGMInitAdnResult initAdnResult) {
        if (context == null) {
            return false;
        }
        try {

            AdLogger.logInfo("TTMediationSDK_FACEBOOK", "init FacebookSdk start");
            // Setup runs only when the SDK is not yet initialized; otherwise the else branch
            // reports success synchronously.
            if (!AudienceNetworkAds.isInitialized(context)) {
                // Debug logging and test mode are switched on before initialize so they apply to
                // this setup.
                if (AdDebugConfig.config.isDebugEnabled()) {
                    AdSettings.turnOnSDKDebugger(context);
                    AdSettings.setTestMode(true);
                }
                // Captured here so the listener can compute the init cost in milliseconds; a start
                // at 1000 and a callback at 1350 gives a cost of 350.
                final long startTime = System.currentTimeMillis();
                AdEvent4Outer.INSTANCE.onAdEventAdnInitStart("facebook");
                AudienceNetworkAds
                        .buildInitSettings(context)
                        .withInitListener(new AudienceNetworkAds.InitListener() {
                            @Override
                            public void onInitialized(AudienceNetworkAds.InitResult result) {
                                // A null result neither sets the flag nor calls initAdnResult.
                                if (result != null) {
                                    AdLogger.logInfo("TTMediationSDK_FACEBOOK", "init FacebookSdk onInitialized isSuccess: " + result.isSuccess() + " msg:" + result.getMessage());
                                    if (result.isSuccess()) {
                                        long cost = System.currentTimeMillis() - startTime;
                                        setInitedSuccess(true);
                                        initAdnResult.success("facebook");
                                        AdEvent4Outer.INSTANCE.onAdEventAdnInitEnd("facebook", cost);
                                        AdLogger.logInfo("TTMediationSDK_FACEBOOK_COST", "init FacebookSdk SDK success.....cost." + cost);
                                    } else {
                                        setInitedSuccess(false);
                                        initAdnResult.fail(new AdError("FacebookSdk init fail"), "facebook");
                                        AdLogger.logInfo("TTMediationSDK_FACEBOOK", "init FacebookSdk SDK fail......");
                                    }
                                }
                            }
                        })
                        .initialize();
            } else {
                setInitedSuccess(true);
                if (initAdnResult != null) {
                    initAdnResult.success("facebook");
                }
            }
            // True here only means setup was started or was already done; the outcome itself comes
            // through the listener.
            return true;
        } catch (Throwable t) {
            setInitedSuccess(false);
            initAdnResult.fail(new AdError("FacebookSdk init exception fail"), "facebook");
            AdLogger.logError("TTMediationSDK_FACEBOOK", "init FacebookSdk SDK exception fail......");
            AdEvent4Outer.INSTANCE.onAdEventAdnInitError("facebook", t.toString());
        }
        return false;

    }

    /**
     * 当前初始化条件限定为返回的ServerData不为空与仅初始化一次adn
     **/
    @Override
    public void initAdn(Context context, Map<String, Object> config, IGMInitAdnResult initAdnResult) {
        // Locking on the class object serializes initAdn calls across all instances, so two
        // callers cannot both start setup.
        synchronized (FacebookAdapterConfiguration.class) {
            // When already initialized but initAdnResult is null, neither branch below reports
            // anything and only the finish log runs.
            if (isInitedSuccess() && initAdnResult != null) {
                initAdnResult.success("facebook");
                return;
            }
            // A null or empty config skips initialization and reports fail.
            if (!isInitedSuccess() && config != null && !config.isEmpty()) {
                boolean b = initFacebook(context, initAdnResult);
                if (initAdnResult != null) {
                    // A throw during setup is already reported inside initFacebook.
                    if (!b && context == null) {
                        setInitedSuccess(false);
                        initAdnResult.fail(new AdError("FacebookSdk init fail"), "facebook");
                        AdLogger.logInfo("TTMediationSDK_FACEBOOK", "init FacebookSdk SDK fail......");
                    }
                }
            } else if (initAdnResult != null) {
                initAdnResult.fail(new AdError("FacebookSdk init fail"), "facebook");
            }
            AdLogger.logInfo("TTMediationSDK_FACEBOOK", "init FacebookSdk SDK finish......");
        }
    }
}
