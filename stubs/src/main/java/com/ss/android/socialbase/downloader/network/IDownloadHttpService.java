// Stand-in for the maker's downloader: the HTTP service that opens a download.
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

public interface IDownloadHttpService {
    IDownloadHttpConnection downloadWithConnection(int downloadId, String url, List<HttpHeader> headers) throws IOException;
}
