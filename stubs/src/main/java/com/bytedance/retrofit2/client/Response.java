// Stand-in for the maker's network client (TTNet retrofit) response: the URL, status and body of an HTTP response.
package com.bytedance.retrofit2.client;

public final class Response {
    private final String url;
    private final int status;
    private final Object body;

    public Response(String url, int status, Object body) {
        this.url = url;
        this.status = status;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public Object getBody() {
        return body;
    }
}
