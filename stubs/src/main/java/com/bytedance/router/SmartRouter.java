// Stand-in for the maker's page router: marks the intents that it has wrapped, and opens routes ("//name?query" or
// "scheme://name?query") on the activity whose manifest meta-data "smartrouter.route" names the route.
package com.bytedance.router;

import android.content.Context;
import android.content.Intent;

import com.bytedance.router.interceptor.IInterceptor;
import com.bytedance.router.listener.error.ErrorListener;
import com.bytedance.router.plugin.SupportPluginCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SmartRouter {
    private static final String SMART_INTENT = "smart_router_intent";

    static final List<IInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();
    static volatile ErrorListener errorListener;
    static volatile SupportPluginCallback pluginCallback;
    static volatile Context appContext;
    static volatile boolean debug;

    private SmartRouter() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void addInterceptor(IInterceptor interceptor) {
        INTERCEPTORS.add(interceptor);
    }

    public static void setSupportPluginCallback(SupportPluginCallback callback) {
        pluginCallback = callback;
    }

    /** The app's base URL for routes; the other schemes are routed the same way. */
    public static RouterConfig configRouter(String baseUrl) {
        return RouterConfig.INSTANCE.base(baseUrl);
    }

    /** The schemes the router takes. */
    public static final class RouterConfig {
        static final RouterConfig INSTANCE = new RouterConfig();
        volatile String baseUrl;
        volatile String[] otherSchemes = new String[0];

        RouterConfig base(String url) {
            baseUrl = url;
            return this;
        }

        public RouterConfig withOtherSchemes(String[] schemes) {
            otherSchemes = schemes.clone();
            return this;
        }
    }

    public static boolean isSmartIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra(SMART_INTENT, false);
    }

    /** A copy of the intent, marked as wrapped by the router. */
    public static Intent smartIntent(Intent intent) {
        return new Intent(intent).putExtra(SMART_INTENT, true);
    }

    public static SmartRoute buildRoute(Context context, String url) {
        return new SmartRoute(context, url);
    }
}
