package com.fenrivel.novel.rpc.model

/** One entry of the user's read history: the book, the last item read in it and the play mode. */
class ReadHistoryInfo {
    var bookInfo: ApiBookInfo = ApiBookInfo()
    var lastReadItemInfo: LastReadItemInfo = LastReadItemInfo()
    var playModuleType: PlayModuleType = PlayModuleType.UNKNOWN
}
