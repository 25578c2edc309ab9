// Stand-in for the ad-mediation core's app-state helper: foreground and background from the activities
// that the application starts and stops.
package com.bytedance.msdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.msdk.core.InternalContainer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppStateHelper implements Application.ActivityLifecycleCallbacks {
    public interface AppStateListener {
        void onForeground();

        void onBackground();
    }

    private static final AppStateHelper INSTANCE = new AppStateHelper();

    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    private int started;
    private Application application;

    public static AppStateHelper getInstance() {
        return INSTANCE;
    }

    public void register(AppStateListener listener) {
        attach(InternalContainer.getContext());
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private synchronized void attach(Context context) {
        if (application == null && context != null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (AppStateListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            for (AppStateListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
