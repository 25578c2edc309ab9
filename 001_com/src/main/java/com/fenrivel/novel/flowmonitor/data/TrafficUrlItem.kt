package com.fenrivel.novel.flowmonitor.data

import app.network.NetworkLibrary

/**
 * A URL whose traffic the flow monitor counts.
 */
data class TrafficUrlItem(val url: String, val library: NetworkLibrary? = null, val flow: Long = 0) {
    companion object {
        /** One request's traffic, counted by the network library that made it. */
        fun create(library: NetworkLibrary, url: String, flow: Long) = TrafficUrlItem(url, library, flow)
    }
}
