// Stand-in for the ad-mediation core's settings: the config that the app hands in as JSON, kept in memory
// ("adn_init_conf": each network's init data; "rit_conf": each slot's ad type and its networks in order;
// "custom_adn": the networks served by the app's own adapters; "mediation": MAX's settings; "query_info": the
// formats whose bidding tokens are cached ahead and the token refresh time, retries and cache count), as the
// mediation's settings server answers it when the mediation starts (SdkSettingsHelper.fetch).
package com.bytedance.msdk.core.setting;

import com.bytedance.msdk.api.v2.PAGCodeSplashCallback;
import com.bytedance.msdk.api.v2.PAGDelayedAdnInitCallback;
import com.bytedance.msdk.api.v2.PAGSettingConfigCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkSettings {
    private volatile JSONObject adnInitConf = new JSONObject();
    private volatile JSONObject ritConf = new JSONObject();
    private volatile JSONArray customAdn = new JSONArray();
    private volatile JSONObject mediationConf = new JSONObject();
    private volatile JSONObject queryInfoConf = new JSONObject();
    private volatile boolean configLoaded;
    private volatile boolean adnInitDone;
    private volatile int ifTest;
    private final List<PAGSettingConfigCallback> configCallbacks = new CopyOnWriteArrayList<>();
    private final List<PAGCodeSplashCallback> codeSplashCallbacks = new CopyOnWriteArrayList<>();
    private final List<PAGDelayedAdnInitCallback> delayedAdnInitCallbacks = new CopyOnWriteArrayList<>();
    private final List<Runnable> waitingForFetch = new ArrayList<>();
    private boolean fetching;

    synchronized void startFetch() {
        fetching = true;
    }

    /** The fetch has ended (loaded or not): the actions that waited for it run. */
    void endFetch() {
        List<Runnable> waiting;
        synchronized (this) {
            fetching = false;
            waiting = new ArrayList<>(waitingForFetch);
            waitingForFetch.clear();
        }
        for (Runnable action : waiting) {
            action.run();
        }
    }

    /** While the setting is being fetched, keeps the action until the fetch ends and answers true; else false. */
    public synchronized boolean deferUntilFetched(Runnable action) {
        if (!fetching) {
            return false;
        }
        waitingForFetch.add(action);
        return true;
    }

    void load(JSONObject config) {
        JSONObject init = config.optJSONObject("adn_init_conf");
        JSONObject rits = config.optJSONObject("rit_conf");
        JSONArray custom = config.optJSONArray("custom_adn");
        adnInitConf = init != null ? init : new JSONObject();
        ritConf = rits != null ? rits : new JSONObject();
        customAdn = custom != null ? custom : new JSONArray();
        JSONObject mediation = config.optJSONObject("mediation");
        mediationConf = mediation != null ? mediation : new JSONObject();
        JSONObject queryInfo = config.optJSONObject("query_info");
        queryInfoConf = queryInfo != null ? queryInfo : new JSONObject();
        configLoaded = true;
        for (PAGSettingConfigCallback callback : configCallbacks) {
            callback.configLoad();
        }
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public void setAdnInitDone(boolean done) {
        adnInitDone = done;
    }

    public boolean isConfigLoadAndAdnInit() {
        return configLoaded && adnInitDone;
    }

    public String getAdnInitConf() {
        return adnInitConf.toString();
    }

    public JSONObject getAdnInitConfJson() {
        return adnInitConf;
    }

    /** The "mediation" entry: which mediation serves and its settings. */
    public JSONObject getMediationConf() {
        return mediationConf;
    }

    /** The "query_info" entry: "types" ([{"format", "adaptive_banner"}]), "token_refresh_time" (ms),
     *  "token_retry_cnt" and "token_cache_count". */
    public JSONObject getQueryInfoConf() {
        return queryInfoConf;
    }

    public String getRitConf() {
        return ritConf.toString();
    }

    /** The slot's entry in "rit_conf", or null. */
    public JSONObject getRitConfig(String rit) {
        return ritConf.optJSONObject(rit);
    }

    public boolean isCustomAdapter(String adnName) {
        for (int i = 0; i < customAdn.length(); i++) {
            if (adnName.equals(customAdn.optString(i))) {
                return true;
            }
        }
        return false;
    }

    public void setIfTest(int ifTest) {
        this.ifTest = ifTest;
    }

    public int getIfTest() {
        return ifTest;
    }

    public void registerConfigCallback(PAGSettingConfigCallback callback) {
        if (callback != null && !configCallbacks.contains(callback)) {
            configCallbacks.add(callback);
        }
    }

    public void unregisterConfigCallback(PAGSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }

    public void registerCodeSplashCallback(PAGCodeSplashCallback callback) {
        if (callback != null) {
            codeSplashCallbacks.add(callback);
        }
    }

    public void registerDelayedAdnInitCallback(PAGDelayedAdnInitCallback callback) {
        if (callback != null) {
            delayedAdnInitCallbacks.add(callback);
        }
    }

    public List<String> getAdnNames() {
        List<String> names = new ArrayList<>();
        JSONArray keys = adnInitConf.names();
        for (int i = 0; keys != null && i < keys.length(); i++) {
            names.add(keys.optString(i));
        }
        return names;
    }
}
