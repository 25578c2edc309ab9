package com.fenrivel.novel.http.weaknetwork

import com.fenrivel.novel.feature.download.IDownload

/**
 * Listens to the book downloads while mobile data carries the traffic.
 */
internal class DownloadStateListener(private val manager: NetOptManager) : IDownload.DownloadListener
