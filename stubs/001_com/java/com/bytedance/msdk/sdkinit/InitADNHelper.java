// Stand-in for the ad-mediation core's network init: creates each network's adapter configuration by the
// adapters' naming (com.bytedance.msdk.adapter.<adn>.<Adn>AdapterConfiguration) and starts it with the
// network's "adn_init_conf" entry.
package com.bytedance.msdk.sdkinit;

import android.content.Context;

import com.bytedance.msdk.adapter.config.IGMInitAdnResult;
import com.bytedance.msdk.adapter.config.TTBaseAdapterConfiguration;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.PAGInitCallBack;
import com.bytedance.msdk.api.v2.PAGPrivacyConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.PAGCustomAdapterConfiguration;
import com.bytedance.msdk.core.InternalContainer;
import com.bytedance.msdk.core.SdkGlobalInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.AdLogger;

public final class InitADNHelper {
    private static final Map<String, TTBaseAdapterConfiguration> CONFIGURATIONS = new ConcurrentHashMap<>();
    private static final Map<String, String> RESULTS = new ConcurrentHashMap<>();
    private static final Map<String, List<PAGInitCallBack>> PENDING_CALLBACKS = new HashMap<>();

    /** The helper that starts the networks, as the core hands it out once the SDK is initialized. */
    public static final InitADNHelper INSTANCE = new InitADNHelper();

    private InitADNHelper() {
    }

    /** The class of a network's adapter for an ad kind, e.g. ("inmobi", "Interstitial"). */
    public static String adapterClassName(String adnName, String kind) {
        String cap = Character.toUpperCase(adnName.charAt(0)) + adnName.substring(1);
        return "com.bytedance.msdk.adapter." + adnName + "." + cap + kind;
    }

    /** Starts every network that the config lists and has not been started yet. */
    public static void initAdns(Context context) {
        JSONObject conf = InternalContainer.getSdkSettings().getAdnInitConfJson();
        List<String> names = InternalContainer.getSdkSettings().getAdnNames();
        for (String adn : names) {
            if (!CONFIGURATIONS.containsKey(adn) && !RESULTS.containsKey(adn)) {
                initAdn(context, adn, toMap(conf.optJSONObject(adn)));
            }
        }
        checkAllDone(names);
    }

    private static void initAdn(Context context, String adn, Map<String, Object> initData) {
        TTBaseAdapterConfiguration configuration;
        try {
            configuration = (TTBaseAdapterConfiguration) Class.forName(adapterClassName(adn, "AdapterConfiguration"))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            AdLogger.error("TTMediationSDK_SDK_Init", "no adapter configuration for " + adn);
            RESULTS.put(adn, "fail");
            return;
        }
        CONFIGURATIONS.put(adn, configuration);
        synchronized (PENDING_CALLBACKS) {
            List<PAGInitCallBack> pending = PENDING_CALLBACKS.remove(adn);
            if (pending != null) {
                for (PAGInitCallBack callBack : pending) {
                    configuration.addInitCallBack(callBack);
                }
            }
        }
        PAGPrivacyConfig privacy = SdkGlobalInfo.get().getPrivacyConfig();
        if (privacy != null) {
            configuration.setPrivacyConfig(privacy);
        }
        configuration.initAdn(context, initData, new IGMInitAdnResult() {
            @Override
            public void success(String adnName) {
                RESULTS.put(adn, "success");
                checkAllDone(InternalContainer.getSdkSettings().getAdnNames());
            }

            @Override
            public void fail(AdError error, String adnName) {
                AdLogger.error("TTMediationSDK_SDK_Init", adn + " init fail: " + error.getMessage());
                RESULTS.put(adn, "fail");
                checkAllDone(InternalContainer.getSdkSettings().getAdnNames());
            }
        });
    }

    private static void checkAllDone(List<String> names) {
        for (String adn : names) {
            if (!RESULTS.containsKey(adn)) {
                return;
            }
        }
        InternalContainer.getSdkSettings().setAdnInitDone(true);
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.opt(key));
            }
        }
        return map;
    }

    /** The network's configuration once it has been created. */
    public static TTBaseAdapterConfiguration getConfiguration(String adnName) {
        return adnName == null ? null : CONFIGURATIONS.get(adnName);
    }

    /** Whether the network's init has reported success. */
    public static boolean isInitSuccess(String adnName) {
        return "success".equals(RESULTS.get(adnName));
    }

    public static List<TTBaseAdapterConfiguration> getConfigurations() {
        return new ArrayList<>(CONFIGURATIONS.values());
    }

    /** Goes to the network's configuration now, or when it is created. */
    public static void addInitCallBack(String adnName, PAGInitCallBack callBack) {
        TTBaseAdapterConfiguration configuration = getConfiguration(adnName);
        if (configuration != null) {
            configuration.addInitCallBack(callBack);
            return;
        }
        synchronized (PENDING_CALLBACKS) {
            List<PAGInitCallBack> list = PENDING_CALLBACKS.get(adnName);
            if (list == null) {
                list = new ArrayList<>();
                PENDING_CALLBACKS.put(adnName, list);
            }
            list.add(callBack);
        }
    }

    /** Only the app's own (custom) networks have one; the app registers none. */
    public static PAGCustomAdapterConfiguration getCustomAdapterConfiguration(String adnName) {
        return null;
    }
}
