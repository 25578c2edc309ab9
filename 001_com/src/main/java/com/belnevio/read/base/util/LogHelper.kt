package com.belnevio.read.base.util

import app.network.response.Logger2

/**
 * A logger with a fixed tag.
 */
class LogHelper(private val tag: String) {
    fun i(msg: String) {
        Logger2.info(tag, msg)
    }
}
