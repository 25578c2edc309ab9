package com.fenrivel.novel.rpc.model

/** One entry of the user's read history. */
class ReadHistoryInfo
