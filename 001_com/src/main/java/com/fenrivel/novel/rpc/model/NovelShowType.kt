package com.fenrivel.novel.rpc.model

/** How a server-built cell or the exit recommendation shows (the kinds that the code tells apart). */
enum class NovelShowType {
    WD_RANKLIST_WTIH_TAG,
    WD_HORIZONTAL_WTIH_CATEGORY,
    WD_POPUP,
    WD_POPUP_WITH_GOLD_COIN,
    BookList,
    SearchResult
}
