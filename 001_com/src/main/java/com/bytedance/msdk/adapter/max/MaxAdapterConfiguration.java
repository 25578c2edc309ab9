/*
 * Starts the AppLovin MAX SDK as a mediation network and tells waiting callbacks how that went.
 * initAdn runs under a class-wide lock. It reports success at once when init already happened, and
 * otherwise hands non-empty init data to initMax. initMax refuses when there is no context or MAX
 * is not the configured mediation type. Otherwise it applies logging, user id, ad unit ids and
 * segments, then starts the SDK. Callbacks added through addInitCallBack share one list and the
 * hasInitCallBack flag with initMax. Each batch is told start, then success or fail once: by the
 * SDK listener, by an exception, by an already-running SDK, or by a 30-second timer.
 */
package com.bytedance.msdk.adapter.max;

import logging.AdLogger;

import android.content.Context;

import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.bytedance.msdk.adapter.config.IGMInitAdnResult;
import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdEvent4Outer;
import com.bytedance.msdk.api.v2.PAGInitCallBack;
import com.bytedance.msdk.api.v2.PAGPrivacyConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import adn.AdnType;

import appcontext.AppContextHolder;

import mediation.MediationConfig;

public class MaxAdapterConfiguration extends TTBaseAdapterConfiguration {

    public MaxAdapterConfiguration() {

    }

    /**
     * Callbacks waiting for the MAX init result, added without duplicates. hasInitCallBack turns
     * true once the list has been answered, after which the other success, failure and timeout
     * paths skip it.
     */
    private ArrayList<PAGInitCallBack> mInitCallBackList = new ArrayList<>();
    private volatile boolean hasInitCallBack=false;

    @Override
    public String getNetworkSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public String getGroMoreSdkVersion() {
        return "9.2.0";
    }

    @Override
    public String getAdNetworkName() {
        return "max";
    }

    @Override
    public String getAdapterVersion() {
        return "13.4.0.1";
    }

    @Override
    public void initAdn(Context context, Map<String, Object> adnInitData, final IGMInitAdnResult initAdnResult) {
        // Locking on the class object serializes init across all instances of this configuration.
        synchronized (MaxAdapterConfiguration.class) {
            // An earlier successful init is reported without touching the SDK again. The
            // MediationConfig flag also covers an init that has started but not finished, since
            // initMax sets it before calling initialize.
            if (isInitedSuccess() && initAdnResult != null) {
                initAdnResult.success("max");
                return;
            } else if (MediationConfig.isAdnInitialized()) {
                AdLogger.logInfo("TTMediationSDK_MAX", "init Max SDK\uff0c applovin already init!");
                initAdnResult.success("max");
                return;
            }

            AdLogger.logInfo("TTMediationSDK_MAX", "init Max SDK start......");
            // With null or empty init data nothing starts, and initAdnResult gets fail.
            if (!isInitedSuccess() && adnInitData != null && !adnInitData.isEmpty())
                initMax(adnInitData, context,initAdnResult);
            else if (initAdnResult != null)
                initAdnResult.fail(new AdError("Max init fail"), "max");
        }
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> ext) {
        return null;
    }

    @Override
    public void setPrivacyConfig(PAGPrivacyConfig privacyConfig) {
        // Consent is the inverse of the limit flag: isLimitPersonalAds true sends consent false to
        // AppLovin. Without an app context or a config nothing is set.
        if (AppContextHolder.getContext() != null && privacyConfig != null) {
            AdLogger.logDebug("TTMediationSDK_personal_ads_type", "setPrivacyConfig: max value: " + privacyConfig.isLimitPersonalAds());
            AppLovinPrivacySettings.setHasUserConsent(!privacyConfig.isLimitPersonalAds(), AppContextHolder.getContext());
        }
    }

    @Override
    public void addInitCallBack(PAGInitCallBack callBack) {
        if (callBack==null){
            return;
        }

        // Callbacks are collected only when MAX is the mediation type; for any other type the
        // callback is dropped without being called.
        if (MediationConfig.getMediationType() == AdnType.MAX) {
            if (!mInitCallBackList.contains(callBack)){
                mInitCallBackList.add(callBack);
            }

            // If the SDK is already running, the whole list is answered with start then success
            // right here, and the flag blocks any later answer.
            if (AppLovinSdk.getInstance(AppContextHolder.getContext()).isInitialized() && !mInitCallBackList.isEmpty() && !hasInitCallBack) {
                hasInitCallBack=true;
                for (PAGInitCallBack adCallBack:mInitCallBackList) {
                    adCallBack.start("max");
                    adCallBack.success();
                }
            }else {
                // Otherwise each call arms its own timer. If 30 seconds pass and the list is still
                // unanswered, every waiting callback gets fail(-1). A timer that finds the flag
                // already set only logs.
                ThreadHelper.runOnScheduled(new Runnable() {
                    @Override
                    public void run() {
                        if (!mInitCallBackList.isEmpty()&&!hasInitCallBack){
                            AdLogger.logInfo("TTMediationSDK_MAX","countDownTimer max trigger......");
                            hasInitCallBack=true;
                            for (PAGInitCallBack adCallBack:mInitCallBackList) {
                                adCallBack.fail(-1,"30s time count");
                            }
                        }else {
                            AdLogger.logInfo("TTMediationSDK_MAX","countDownTimer max no need trigger return.....");
                        }
                    }
                }, 30L, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * 初始化
     *
     * @param initData
     * @param context
     * @return
     */
    private boolean initMax( Map<String, Object> initData, Context context, final IGMInitAdnResult initAdnResult) {
        // Returns true once initialize has been called, not when it finishes; the real result
        // arrives later through initAdnResult. Any throwable during setup lands in the catch
        // block.
        try {
            if (context == null) {
                setInitedSuccess(false);
                AdLogger.logError("TTMediationSDK_MAX", "max init fail context null");
                initAdnResult.fail(new AdError("max init fail context null"), "max");
                return false;
            }

            if (MediationConfig.getMediationType() != AdnType.MAX) {
                setInitedSuccess(false);
                AdLogger.logError("TTMediationSDK_MAX", "Frobidden Max INIT......");
                initAdnResult.fail(new AdError("Frobidden Max INIT......"), "max");
                return false;
            }

            // The flag is set before the SDK call so initAdn calls arriving meanwhile report
            // success instead of starting again; the catch block clears it if startup throws.
            MediationConfig.setAdnInitialized(true);
            final long startTime = System.currentTimeMillis();
            AdEvent4Outer.INSTANCE.onAdEventAdnInitStart("max");

            // These settings are applied to the SDK instance before initialize so they are in
            // place for this startup.
            AppLovinSdk.getInstance(context).getSettings().setExtraParameter( "disable_set_data_dir_suffix", "true" );

            AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(MediationConfig.isVerboseLogging());
            AppLovinSdk.getInstance(context).getSettings().setCreativeDebuggerEnabled(MediationConfig.isVerboseLogging());
            AppLovinSdk.getInstance(context).getSettings().setUserIdentifier(MediationConfig.getUserIdentifier());

            // sdk key from the adn init data
            AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder((String) initData.get("app_key"), context);

            builder.setMediationProvider("max");

            // set max adunitIds
            if (MediationConfig.getAdUnitIds() != null && !MediationConfig.getAdUnitIds().isEmpty()) {
                AdLogger.logDebug("TTMediationSDK_MAX", "setMaxIDs......" + MediationConfig.getAdUnitIds());
                builder.setAdUnitIds(MediationConfig.getAdUnitIds());
            }

            // Each entry of MediationConfig.getSegments becomes one MaxSegment, with the key as
            // segment key and the list as its values. For example, entry 1 -> [2, 3] gives a
            // segment keyed 1 with values 2 and 3. A null or empty map still sets an empty
            // collection.
            MaxSegmentCollection.Builder segmentBuilder = MaxSegmentCollection.builder();
            if (MediationConfig.getSegments() != null && !MediationConfig.getSegments().isEmpty()) {
                for (Map.Entry<Integer, ArrayList<Integer>> entry : MediationConfig.getSegments().entrySet()) {
                    Integer key = entry.getKey();
                    ArrayList<Integer> value = entry.getValue();

                    // 在这里可以对每一对 key-value 进行处理
                    System.out.println("Key: " + key + ", Value: " + value);
                    MaxSegment maxSegment = new MaxSegment(key, value);
                    segmentBuilder.addSegment(maxSegment);
                }
            }
            builder.setSegmentCollection(segmentBuilder.build());

            // Waiting callbacks get start before the SDK call, and success follows in the
            // listener. If a timer armed by addInitCallBack fires first, it answers them with
            // fail, and the listener then skips them.
            if (!mInitCallBackList.isEmpty()&&!hasInitCallBack&&MediationConfig.getMediationType() == AdnType.MAX) {
                for (PAGInitCallBack adCallBack:mInitCallBackList) {
                    adCallBack.start("max");
                }
            }

            AppLovinSdk.getInstance(context).initialize(builder.build(), new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                    // Success is recorded before initAdnResult is told. The cost is measured from
                    // startTime, taken before the SDK settings were applied.
                    setInitedSuccess(true);
                    initAdnResult.success("max");
                    long costTime=System.currentTimeMillis() - startTime;
                    AdLogger.logInfo("TTMediationSDK_MAX_COST", "init Max SDK finish success....." + "cost=" + costTime);
                    AdEvent4Outer.INSTANCE.onAdEventAdnInitEnd("max",costTime);
                    if (!mInitCallBackList.isEmpty()&&!hasInitCallBack&&MediationConfig.getMediationType() == AdnType.MAX) {
                        hasInitCallBack=true;
                        for (PAGInitCallBack adCallBack:mInitCallBackList) {
                            adCallBack.success();
                        }
                    }
                }
            });
            return true;
        } catch (Throwable e) {
            // A startup failure rolls back both flags so a later initAdn can try again. The
            // exception message goes to initAdnResult, the log and the event tracker.
            setInitedSuccess(false);
            MediationConfig.setAdnInitialized(false);
            initAdnResult.fail(new AdError("Max init exception fail: " + e.getMessage()), "max");
            AdLogger.logInfo("TTMediationSDK_MAX","init Max SDK exception fail......"+e.getMessage());
            AdEvent4Outer.INSTANCE.onAdEventAdnInitError("max",e.toString());
            if (!mInitCallBackList.isEmpty()&&!hasInitCallBack&&MediationConfig.getMediationType() == AdnType.MAX) {
                hasInitCallBack=true;
                for (PAGInitCallBack adCallBack:mInitCallBackList) {
                    adCallBack.fail(-1, "Max init exception fail");
                }
            }
        }
        // Reached only after the catch block has handled a failure.
        return false;
    }
}
