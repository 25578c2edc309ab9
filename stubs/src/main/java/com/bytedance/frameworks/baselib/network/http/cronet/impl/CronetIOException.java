// Stand-in for the maker's TTNet Cronet I/O error: an IOException with the HTTP status and Cronet's internal code.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    private final int statusCode;
    private final int cronetInternalErrorCode;

    public CronetIOException(String message, int statusCode, int cronetInternalErrorCode) {
        super(message);
        this.statusCode = statusCode;
        this.cronetInternalErrorCode = cronetInternalErrorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getCronetInternalErrorCode() {
        return cronetInternalErrorCode;
    }
}
