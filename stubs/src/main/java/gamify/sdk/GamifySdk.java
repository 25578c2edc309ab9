// Stand-in for the Gamify offer-wall SDK: starts with an app key, "opens" its offer wall and interactive ads (shows nothing), pays out nothing.
package gamify.sdk;

import android.app.Activity;

public final class GamifySdk {
    private static volatile boolean initialized;

    private GamifySdk() {
    }

    public static boolean init(String appKey, String userId) {
        initialized = appKey != null && !appKey.isEmpty();
        return initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean openOfferWall(Activity activity, String placementId) {
        return initialized && activity != null && !activity.isFinishing();
    }

    public static boolean openInteractive(Activity activity, String placementId) {
        return initialized && activity != null && !activity.isFinishing();
    }

    /** What the wall owes the user: the stand-in credits nothing. */
    public static long claimPayout() {
        return 0L;
    }
}
