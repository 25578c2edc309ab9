// Stand-in for the maker's page router: marks the intents that it has wrapped, and opens routes ("//name?query" or
// "scheme://name?query") on the activity whose manifest meta-data "smartrouter.route" names the route.
package com.bytedance.router;

import android.content.Context;
import android.content.Intent;

public final class SmartRouter {
    private static final String SMART_INTENT = "smart_router_intent";

    private SmartRouter() {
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
