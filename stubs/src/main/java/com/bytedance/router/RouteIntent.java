// Stand-in for the page router's route being opened: its URL and the intent that will start it.
package com.bytedance.router;

import android.content.Intent;

public final class RouteIntent {
    private final String url;
    private final Intent intent;

    RouteIntent(String url, Intent intent) {
        this.url = url;
        this.intent = intent;
    }

    public String getUrl() {
        return url;
    }

    public Intent getExtra() {
        return intent;
    }
}
