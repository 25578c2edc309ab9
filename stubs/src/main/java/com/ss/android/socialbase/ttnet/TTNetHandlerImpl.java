// Stand-in for the maker's TTNet downloader hooks: the default handler, keeping TNC config and throttles in memory.
package com.ss.android.socialbase.ttnet;

import android.util.Log;

import com.ss.android.socialbase.downloader.exception.DownloadTTNetException;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TTNetHandlerImpl extends TTNetHandler {
    static volatile boolean loggerEnabled;
    private final TTNetHandler handler;
    private final Map<String, Long> throttles = new ConcurrentHashMap<>();
    private JSONObject tncConfig = new JSONObject();
    private JSONArray abTestInfo;

    public TTNetHandlerImpl(TTNetHandler handler) {
        this.handler = handler;
    }

    @Override
    public void enableTTNetLogger() {
        loggerEnabled = true;
    }

    @Override
    public JSONArray getABTestInfo() {
        return abTestInfo;
    }

    @Override
    public IDownloadHttpService getTTNetDownloadHttpService() {
        return new TTNetDownloadHttpService(handler);
    }

    @Override
    public boolean isTTNetEnable() {
        return handler.isTTNetEnable();
    }

    /** Keeps the A/B test list of the TNC config. */
    @Override
    public synchronized void saveABTestInfo() {
        abTestInfo = tncConfig.optJSONArray("ab_test");
    }

    @Override
    public int getResponseCode(Throwable e) {
        return e instanceof DownloadTTNetException ? ((DownloadTTNetException) e).getErrorCode() : -1;
    }

    @Override
    public synchronized JSONObject mergeTNCConfig(JSONObject config) {
        try {
            JSONObject merged = new JSONObject(tncConfig.toString());
            for (Iterator<String> it = config.keys(); it.hasNext(); ) {
                String key = it.next();
                merged.put(key, config.get(key));
            }
            return merged;
        } catch (JSONException e) {
            Log.w("TTNetHandlerImpl", "mergeTNCConfig failed", e);
            return null;
        }
    }

    @Override
    public synchronized void saveTNCConfig(String config) {
        try {
            tncConfig = new JSONObject(config);
        } catch (JSONException e) {
            Log.w("TTNetHandlerImpl", "saveTNCConfig failed", e);
        }
    }

    @Override
    public void stopThrottle(String[] urls) {
        for (String url : urls) throttles.remove(url);
    }

    @Override
    public void startThrottle(String[] urls, long speed) {
        for (String url : urls) throttles.put(url, speed);
    }

    @Override
    public DownloadTTNetException translateTTNetException(Throwable e, String url) {
        return new DownloadTTNetException(getResponseCode(e), url + ": " + e);
    }
}
