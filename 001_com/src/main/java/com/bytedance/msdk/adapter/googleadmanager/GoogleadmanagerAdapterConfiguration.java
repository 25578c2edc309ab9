/*
 * Configures the Google Ad Manager network for the mediation layer. It reports the network name
 * and versions, and builds bidding tokens by mapping a mediation ad type and subtype to an SDK ad
 * format that QueryInfoManager turns into a token. initAdn runs under a class-wide lock. It stores
 * label_traffic and, in debug mode, registers the device as a test device. It returns success
 * early if this adapter or AdMob is already initialized; otherwise it starts the Mobile Ads SDK
 * through initGAM. The SDK completion callback marks the adapter initialized, reports success and
 * starts query fetching for "gam".
 */
package com.bytedance.msdk.adapter.googleadmanager;

import common.AdDebugConfig;
import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.config.IGMInitAdnResult;
import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdEvent4Outer;
import com.bytedance.msdk.api.v2.PAGPrivacyConfig;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import adnconfig.AdmobHubMode;
import adformat.PopSubManagerImpl;

import adenv.AdEnvironment;

public class GoogleadmanagerAdapterConfiguration extends TTBaseAdapterConfiguration {
    /**
     * Static, so it is shared by all instances. Each initAdn call with a non-empty map overwrites
     * it, and it becomes null if that map has no "label_traffic" key.
     */
    public static String label_traffic = "";

    @Override
    public String getAdNetworkName() {
        return "googleadmanager";
    }

    @Override
    public String getAdapterVersion() {
        return "24.5.0.25";
    }

    @Override
    public String getNetworkSdkVersion() {
        try {
            // Any exception while reading the SDK version makes this method return "0.0".
            return MobileAds.getVersion().toString();
        } catch (Exception e) {
        }
        return "0.0";
    }

    @Override
    public String getGroMoreSdkVersion() {
        return "8.0.0";
    }

    @Override
    public void setPrivacyConfig(PAGPrivacyConfig privacyConfig) {
        super.setPrivacyConfig(privacyConfig);
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> localExtras) {
        // Each extra goes through String.valueOf before parsing, so a missing key becomes "null"
        // and parseInt throws NumberFormatException out of this method.
        int adType = Integer.parseInt(String.valueOf(localExtras.get(TT_MSDK_AD_TYPE)));
        int bidAdtype = Integer.parseInt(String.valueOf(localExtras.get(TT_MSDK_SUB_AD_TYPE)));
        int acceptedWidth = Integer.parseInt(String.valueOf(localExtras.get(TT_MSDK_NATIVE_WIDTH)));
        int acceptedHeight = Integer.parseInt(String.valueOf(localExtras.get(TT_MSDK_NATIVE_HEIGHT)));
        // Stays empty when no ad format matches the type pair.
        String token = "";
        PopSubManagerImpl adFormatInfo = getAdFormatInfo(adType, bidAdtype);
        if (adFormatInfo == null) {
            AdLogger.error("TTMediationSDK_GOOGLEADMANAGER", "getBiddingToken() getAdFormat: null, token: null, please check adType and subAdType.");
        } else {
            token = QueryInfoManager.INSTANCE.getBiddingToken(adFormatInfo);
            // Logs the matched format's enum name next to the token returned for it.
            AdLogger.debug("TTMediationSDK_GOOGLEADMANAGER", "getBiddingToken() adFormat:" + ((Enum) adFormatInfo.getAdFormat()).name() + ", token: " + token);
        }

        return token;
    }

    /**
     * Example mappings: (2,4) gives NATIVE, (2,13) gives BANNER with the extra true flag, and
     * (2,9) gives plain BANNER. (1,7) gives BANNER with the flag, (1,2) gives NATIVE, and (6,x)
     * gives INTERSTITIAL. (3,x) gives a result only when x is 15, and any adType not listed
     * returns null.
     */
    public PopSubManagerImpl getAdFormatInfo(int adType, int bidAdtype) {
        PopSubManagerImpl popSubManager = null;
        switch (adType) {
            case 2:
                if (bidAdtype == 4) {
                    popSubManager = new PopSubManagerImpl(AdFormat.NATIVE);
                } else if (bidAdtype == 13) {
                    popSubManager = new PopSubManagerImpl(AdFormat.BANNER, true);
                } else {
                    popSubManager = new PopSubManagerImpl(AdFormat.BANNER);
                }
                break;
            case 1:
                if (bidAdtype == 6) {
                    popSubManager = new PopSubManagerImpl(AdFormat.BANNER);
                } else if (bidAdtype == 7) {
                    popSubManager = new PopSubManagerImpl(AdFormat.BANNER, true);
                } else {
                    popSubManager = new PopSubManagerImpl(AdFormat.NATIVE);
                }
                break;
            case 6:
                popSubManager = new PopSubManagerImpl(AdFormat.INTERSTITIAL);
                break;
            case 5:
                popSubManager = new PopSubManagerImpl(AdFormat.REWARDED);
                break;
            case 3:
                if (bidAdtype == 15) {
                    popSubManager = new PopSubManagerImpl(AdFormat.INTERSTITIAL);
                }
                break;
        }
        return popSubManager;
    }

    /**
     * Same type-pair mapping as getAdFormatInfo but returns the bare AdFormat. Pairs that differ
     * there only by the true flag collapse here, so (2,13) and (2,9) both give BANNER.
     */
    public AdFormat getAdFormat(int adType, int bidAdtype) {
        AdFormat adFormat = null;
        switch (adType) {
            case 2:
                if (bidAdtype == 4) {
                    adFormat = AdFormat.NATIVE;
                } else {
                    adFormat = AdFormat.BANNER;
                }
                break;
            case 1:
                if (bidAdtype == 6 || bidAdtype == 7) {
                    adFormat = AdFormat.BANNER;
                } else {
                    adFormat = AdFormat.NATIVE;
                }
                break;
            case 6:
                adFormat = AdFormat.INTERSTITIAL;
                break;
            case 5:
                adFormat = AdFormat.REWARDED;
                break;
            case 3:
                if (bidAdtype == 15) {
                    adFormat = AdFormat.INTERSTITIAL;
                }
                break;
        }
        return adFormat;
    }

    /**
     * 1: no size given, 3: narrower than tall, 4: square, 2: wider than tall.
     */
    public int getAspectRatio(int width, int height) {
        // Starts at 2 so every case the branches below do not catch counts as wider than tall.
        // Example: 320x50 gives 2, 0x0 gives 1, 50x320 gives 3, 5x0 gives 2.
        int Orientation = 2;
        if (width == 0 && height == 0) {
            Orientation = 1;
        } else if (width < height) {
            Orientation = 3;
        } else if (width == height) {
            Orientation = 4;
        }
        return Orientation;
    }

    @Override
    public void initAdn(Context context, Map<String, Object> initAdInt, IGMInitAdnResult adnResult) {
            // The class lock serializes concurrent initAdn calls across all instances, so two
            // calls cannot both start the SDK.
            synchronized (GoogleadmanagerAdapterConfiguration.class) {
                if (initAdInt != null && !initAdInt.isEmpty()) {
                    label_traffic = (String) initAdInt.get("label_traffic");
                }
                // Runs before the already-initialized checks, so the test device configuration is
                // applied on every call while debugging is enabled.
                if (AdDebugConfig.DEBUG.isEnabled()) {
                    List<String> testDeviceIds = Arrays.asList(AdEnvironment.getDeviceId());
                    AdLogger.debug("TTMediationSDK_GOOGLEADMANAGER", "Debug mode, device id: " + AdEnvironment.getDeviceId());
                    RequestConfiguration configuration =
                            new RequestConfiguration.Builder()
                                    .setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);
                }

                // A repeat call after a successful start reports success without starting the SDK
                // again.
                if (isInitedSuccess()) {
                    AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "init GoogleAdManager SDK already isInitedSuccess");
                    adnResult.success("googleadmanager");
                    return;
                }
                // The same Mobile Ads SDK may already have been started by the AdMob adapter; in
                // that case this reports success without starting it again.
                if (AdEnvironment.isAdmobInited()) {
                    AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "init GoogleAdManager SDK, admob sdk already init");
                    adnResult.success("googleadmanager");
                    return;
                }
                // Recorded before the start is attempted, so it is set even if the start later
                // fails.
                AdEnvironment.setGamInitCalled(true);
                // Initialization proceeds only with a non-empty config map; a null or empty map
                // gets an immediate failure below.
                if (!isInitedSuccess() && initAdInt != null && !initAdInt.isEmpty()) {
                    // Outside AdMob hub mode, the SDK's mediation adapter initialization is
                    // disabled before the SDK is started.
                    if (AdEnvironment.getAdmobHubMode() != AdmobHubMode.ADMOB_HUB) {
                        AdLogger.error("TTMediationSDK_GOOGLEADMANAGER", "Frobidden Admob_Hub by GAM");
                        MobileAds.disableMediationAdapterInitialization(context);
                    }
                    boolean initGAM = initGAM(context, adnResult);
                    // A throw during the start is already reported inside initGAM.
                    if (!initGAM && context == null) {
                        // Reached only for a null context, because initGAM returns false there
                        // without calling adnResult itself. On a normal start, success arrives
                        // later through the completion listener.
                        setInitedSuccess(false);
                        adnResult.fail(new AdError("GoogleAdManager init fail"), "googleadmanager");
                        AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "init GoogleAdManager SDK fail......");
                    }
                } else {
                    adnResult.fail(new AdError("GoogleAdManager init fail"), "googleadmanager");
                }
                // Logged before the asynchronous SDK start has completed, so it does not mean
                // initialization succeeded.
                AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "init GoogleAdManager SDK finish......");
            }
    }

    /**
     * Starts the Google Mobile Ads SDK; returns false if the context is missing or the start throws.
     */
    private boolean initGAM(Context context, final IGMInitAdnResult initSuccessListener) {
        if (context == null) {
            return false;
        }
        try {
            // Captured before the start so the completion listener can report the init cost in
            // milliseconds.
            final long startTime = System.currentTimeMillis();
            if (AdEnvironment.isLogEnabled())
                AdLogger.info("TTMediationSDK", "init GoogleAdManager sdk start");

            AdEvent4Outer.INSTANCE.onAdEventAdnInitStart("googleadmanager");

            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Success is reported whatever the contents of initializationStatus. Query
                    // fetching starts only after this point.
                    setInitedSuccess(true);
                    initSuccessListener.success("googleadmanager");
                    final long endTime = System.currentTimeMillis();
                    final long cost = endTime - startTime;
                    if (AdEnvironment.isLogEnabled())
                        AdLogger.info("TTMediationSDK_GOOGLEADMANAGER_COST", "init GoogleAdManager SDK end.....cost = " + cost + "");

                    AdEvent4Outer.INSTANCE.onAdEventAdnInitEnd("googleadmanager", cost);
                    QueryInfoManager.INSTANCE.initFetchQuery("gam");
                }
            });
        } catch (Throwable throwable) {
            setInitedSuccess(false);
            initSuccessListener.fail(new AdError("GoogleAdManager init exception fail"), "googleadmanager");
            AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "init GoogleAdManager SDK exception fail......");
            AdEvent4Outer.INSTANCE.onAdEventAdnInitError("googleadmanager", throwable.toString());
            return false;
        }
        return true;
    }
}
