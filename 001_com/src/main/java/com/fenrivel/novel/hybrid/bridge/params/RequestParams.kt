package com.fenrivel.novel.hybrid.bridge.params

/** A request that a page sends through the bridge: its path and query parameters. */
class RequestParams(val path: String, val params: Map<String, String> = emptyMap())
