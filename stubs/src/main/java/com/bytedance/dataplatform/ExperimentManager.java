// Stand-in for the maker's Libra A/B SDK: experiment values kept locally (memory and shared preferences), fetched through the app's network delegate; exposures go to its exposure delegate.
package com.bytedance.dataplatform;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class ExperimentManager {
    public interface INetwork {
        /** Returns the response body for the experiment config request. */
        String request(String url, Map<String, String> params) throws Exception;
    }

    public interface IExposure {
        void onExposure(String key);
    }

    public interface IParams {
        Map<String, String> getParams();
    }

    /** Values that the app holds for experiments, by key; null when it has none. */
    public interface ISettings {
        Object getValue(String key);
    }

    private static final Gson GSON = new Gson();
    private static volatile boolean libraFirst = true;
    private static SharedPreferences prefs;
    private static String url;
    /** The experiment server that stands for the config url's host; none until the app or a test sets one. */
    private static volatile String host;
    private static INetwork network;
    private static IExposure exposure;
    private static IParams params;
    private static ISettings settings;

    private ExperimentManager() {
    }

    public static void libraFirst(boolean first) {
        libraFirst = first;
    }

    public static void init(Context context, String configUrl, boolean debug, INetwork networkDelegate,
                            IExposure exposureDelegate, IParams paramsDelegate, ISettings settingsDelegate) {
        prefs = context.getSharedPreferences("libra_experiments", Context.MODE_PRIVATE);
        url = configUrl;
        network = networkDelegate;
        exposure = exposureDelegate;
        params = paramsDelegate;
        settings = settingsDelegate;
    }

    public static void setHost(String baseUrl) {
        host = baseUrl;
    }

    /**
     * Fetches the experiment values in the background; a body {"code":0,"data":{key: value}} replaces the stored ones.
     * Values are read only once a reply in flight is stored, so whoever the network delegate tells of the response reads it.
     */
    public static void refresh() {
        if (network == null || host == null) return;
        String target = host.replaceAll("/$", "") + android.net.Uri.parse(url).getPath();
        Thread thread = new Thread(() -> {
            synchronized (ExperimentManager.class) {
                try {
                    JSONObject body = new JSONObject(network.request(target, params == null ? Collections.emptyMap() : params.getParams()));
                    JSONObject data = body.optInt("code", -1) == 0 ? body.optJSONObject("data") : null;
                    if (data == null) return;
                    SharedPreferences.Editor editor = prefs.edit().clear();
                    for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                        String key = it.next();
                        editor.putString(key, String.valueOf(data.get(key)));
                    }
                    editor.apply();
                } catch (Exception e) {
                    Log.w("ExperimentManager", "refresh failed", e);
                }
            }
        }, "libra-refresh");
        thread.setDaemon(true);
        thread.start();
    }

    /** The vids exposed for an experiment key; the stand-in keeps no exposure records, so none. */
    public static String getExposureInfo(String key) {
        return null;
    }

    /** The experiment's value as {@code type} (or the default's class), else the default; an exposure is reported when asked. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getExperimentValue(String key, Class type, T defaultValue, boolean isExposure, boolean safe) {
        Object libra = prefs == null ? null : prefs.getString(key, null);
        Object app = settings == null ? null : settings.getValue(key);
        Object value = libraFirst ? (libra != null ? libra : app) : (app != null ? app : libra);
        if (value == null) return defaultValue;
        if (isExposure && exposure != null) exposure.onExposure(key);
        Class target = type != null ? type : defaultValue != null ? defaultValue.getClass() : null;
        if (target == null || target.isInstance(value)) return (T) value;
        try {
            return (T) GSON.fromJson(value instanceof String ? (String) value : GSON.toJson(value), target);
        } catch (RuntimeException e) {
            if (!safe) throw e;
            return defaultValue;
        }
    }
}
