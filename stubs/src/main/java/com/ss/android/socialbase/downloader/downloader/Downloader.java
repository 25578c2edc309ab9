// Stand-in for the maker's downloader: started once with the app's builder; downloads go through its TTNet handler.
package com.ss.android.socialbase.downloader.downloader;

public final class Downloader {
    private static volatile DownloaderBuilder builder;

    private Downloader() {
    }

    public static void init(DownloaderBuilder downloaderBuilder) {
        builder = downloaderBuilder;
    }
}
