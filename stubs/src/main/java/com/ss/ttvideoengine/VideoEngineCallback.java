// Stand-in for the maker's TTVideoEngine: what the engine tells about a playback.
package com.ss.ttvideoengine;

public interface VideoEngineCallback {
    default void onPrepared(TTVideoEngine engine) {
    }

    default void onCompletion(TTVideoEngine engine) {
    }

    default void onError(TTVideoEngine engine, String error) {
    }
}
