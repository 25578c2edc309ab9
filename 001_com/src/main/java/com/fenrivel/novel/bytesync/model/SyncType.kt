package com.fenrivel.novel.bytesync.model

/**
 * The kinds of data that sync with the server.
 */
enum class SyncType
