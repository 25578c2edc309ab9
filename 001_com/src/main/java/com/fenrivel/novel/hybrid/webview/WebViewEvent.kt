package com.fenrivel.novel.hybrid.webview

/**
 * An event for the web pages, posted on the message bus under its name.
 */
class WebViewEvent(val eventName: String)
