package com.fenrivel.novel.hybrid.webview

/**
 * An event for the app's WebView pages, by name, with its JSON data.
 */
data class WebViewEvent(
    val name: String,
    val data: String? = null,
)
