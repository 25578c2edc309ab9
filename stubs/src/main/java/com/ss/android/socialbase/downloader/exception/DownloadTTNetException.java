// Stand-in for the maker's downloader: a failed TTNet download with its response code.
package com.ss.android.socialbase.downloader.exception;

public class DownloadTTNetException extends Exception {
    private final int errorCode;

    public DownloadTTNetException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
