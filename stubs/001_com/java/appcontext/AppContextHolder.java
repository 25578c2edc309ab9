// Stand-in for the ad-mediation core's app-context holder: the context the mediation was initialized with.
package appcontext;

import android.content.Context;

import com.bytedance.msdk.core.InternalContainer;

public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getContext() {
        return InternalContainer.getContext();
    }
}
