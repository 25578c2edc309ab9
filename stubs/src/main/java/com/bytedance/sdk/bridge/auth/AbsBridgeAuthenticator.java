// Stand-in for the maker's JS bridge SDK: decides whether a page may call a bridge method; every filter added must allow it.
package com.bytedance.sdk.bridge.auth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsBridgeAuthenticator {
    /** One rule of the authenticator. */
    public interface Filter {
        boolean allow(String url, String method);
    }

    private final List<Filter> filters = new CopyOnWriteArrayList<>();

    public AbsBridgeAuthenticator add(Filter filter) {
        if (!filters.contains(filter)) filters.add(filter);
        return this;
    }

    public boolean auth(String url, String method) {
        for (Filter filter : filters) {
            if (!filter.allow(url, method)) return false;
        }
        return true;
    }
}
