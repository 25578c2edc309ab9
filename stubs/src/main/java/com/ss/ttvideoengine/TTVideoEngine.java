// Stand-in for the maker's TTVideoEngine (no video decoding here): a local file that exists plays through at once; a missing file or a network URL fails.
package com.ss.ttvideoengine;

import android.content.Context;

import java.io.File;

public class TTVideoEngine {
    private final Context context;
    private VideoEngineCallback callback;
    private String localUrl;
    private String directUrl;
    private boolean released;

    public TTVideoEngine(Context context, int type) {
        this.context = context;
    }

    public void setVideoEngineCallback(VideoEngineCallback callback) {
        this.callback = callback;
    }

    public void setLocalURL(String url) {
        localUrl = url;
        directUrl = null;
    }

    public void setDirectURL(String url) {
        directUrl = url;
        localUrl = null;
    }

    public String getLocalURL() {
        return localUrl;
    }

    public String getDirectURL() {
        return directUrl;
    }

    /**
     * A local file fires onPrepared then onCompletion at once, with no decoding; a direct URL
     * always gives onError, though the real engine streams it.
     */
    public void play() {
        if (callback == null || released) return;
        if (localUrl != null && new File(localUrl.replaceFirst("^file://", "")).isFile()) {
            callback.onPrepared(this);
            callback.onCompletion(this);
        } else {
            callback.onError(this, localUrl != null ? "no such file: " + localUrl : "no network playback here: " + directUrl);
        }
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
