// Stand-in for the AndInflater SDK's callback registry: holds the app's inflate callback.
package andinflater;

import inflate.InflateListener;

public final class InflateCallbackRegistry {
    private static volatile InflateListener callback;

    private InflateCallbackRegistry() {
    }

    public static void setInflateCallback(InflateListener l) {
        callback = l;
    }

    public static InflateListener getInflateCallback() {
        return callback;
    }
}
