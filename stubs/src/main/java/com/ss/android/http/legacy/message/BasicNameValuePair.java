// Stand-in for the maker's legacy HTTP name-value pair (a request's common param).
package com.ss.android.http.legacy.message;

public final class BasicNameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
