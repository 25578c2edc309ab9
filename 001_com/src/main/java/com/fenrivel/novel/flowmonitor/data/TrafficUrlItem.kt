package com.fenrivel.novel.flowmonitor.data

/**
 * A URL whose traffic the flow monitor counts.
 */
data class TrafficUrlItem(val url: String)
