// Stand-in for the maker's downloader: an open download response.
package com.ss.android.socialbase.downloader.network;

public interface IDownloadHttpConnection {
    /** Closes the response. */
    void end();
}
