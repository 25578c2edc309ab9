// Stand-in for the maker's TTNet: per-request settings, e.g. the protect timeout (ms) of an urgent request.
package com.bytedance.ttnet.http;

public class RequestContext {
    public long protect_timeout;
}
