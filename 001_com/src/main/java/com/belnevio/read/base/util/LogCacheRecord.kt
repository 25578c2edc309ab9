package com.belnevio.read.base.util

/**
 * A log line kept before the log was ready, to be handed on later.
 */
class LogCacheRecord(val tag: String, val msg: String)
