// Stand-in for the Facebook SDK's app-events logger: it notes that the app was activated; nothing is sent.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
    private static volatile boolean activated;

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        activated = true;
    }

    public static boolean isActivated() {
        return activated;
    }
}
