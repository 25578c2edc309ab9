// Stand-in for the maker's TTNet downloader hooks: what the downloader asks of the app's network layer.
package com.ss.android.socialbase.ttnet;

import com.ss.android.socialbase.downloader.exception.DownloadTTNetException;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TTNetHandler {
    public abstract void enableTTNetLogger();

    public abstract JSONArray getABTestInfo();

    public abstract IDownloadHttpService getTTNetDownloadHttpService();

    public abstract boolean isTTNetEnable();

    public abstract void saveABTestInfo();

    public abstract int getResponseCode(Throwable e);

    public abstract JSONObject mergeTNCConfig(JSONObject config);

    public abstract void saveTNCConfig(String tncConfig);

    public abstract void stopThrottle(String[] urls);

    public abstract void startThrottle(String[] urls, long speed);

    public abstract DownloadTTNetException translateTTNetException(Throwable e, String url);
}
