// Stand-in for the AndInflater async layout SDK: keeps its config and listener; layouts inflate on the caller's thread.
package andinflater;

import android.app.Application;
import inflate.InflateListener;

public final class AndInflater {
    private static volatile AndInflaterConfig config;
    private static volatile Application mainApp;
    private static volatile InflateListener listener;

    private AndInflater() {
    }

    public static void init(Application application, AndInflaterConfig c) {
        config = c;
    }

    /** Turns on inflating the main screen's layouts ahead of time. */
    public static void initMain(Application application) {
        mainApp = application;
    }

    public static void setListener(InflateListener l) {
        listener = l;
    }

    public static AndInflaterConfig getConfig() {
        return config;
    }

    public static boolean isMainInitialized() {
        return mainApp != null;
    }

    public static InflateListener getListener() {
        return listener != null ? listener : InflateCallbackRegistry.getInflateCallback();
    }
}
