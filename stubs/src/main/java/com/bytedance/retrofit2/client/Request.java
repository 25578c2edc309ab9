// Stand-in for the maker's TTNet Retrofit: a request (URL, path, and the extra info that TTNet reads, e.g. its RequestContext).
package com.bytedance.retrofit2.client;

public class Request {
    private final String url;
    private final String path;
    private Object extraInfo;

    public Request(String url, String path, Object extraInfo) {
        this.url = url;
        this.path = path;
        this.extraInfo = extraInfo;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }
}
