package com.fenrivel.novel.rpc.model

/** A cell of a server-built page: its id, how it shows, its tags and the cells inside it. */
class CellViewData {
    var id: String = ""
    var showType: NovelShowType? = null
    var tags: List<TagData>? = null
    var subCells: List<CellViewData?> = emptyList()
}
