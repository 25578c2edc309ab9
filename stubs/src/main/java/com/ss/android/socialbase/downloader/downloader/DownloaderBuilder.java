// Stand-in for the maker's downloader: its builder, keeping the TTNet handler and the download settings.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.ttnet.TTNetHandler;

import org.json.JSONObject;

public final class DownloaderBuilder {
    public interface IDownloadSettings {
        JSONObject get();
    }

    final Context context;
    TTNetHandler ttNetHandler;
    IDownloadSettings settings;

    public DownloaderBuilder(Context context) {
        this.context = context;
    }

    public DownloaderBuilder ttNetHandler(TTNetHandler handler) {
        ttNetHandler = handler;
        return this;
    }

    public DownloaderBuilder downloadSetting(IDownloadSettings downloadSettings) {
        settings = downloadSettings;
        return this;
    }
}
