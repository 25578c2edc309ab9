package com.fenrivel.novel.rpc.model

/** A cell of a server-built page: its id and name, how it shows, its books, its tags and the cells inside it. */
class CellViewData {
    var id: String = ""
    var name: String? = null
    var books: List<ApiBookInfo>? = null
    var showType: NovelShowType? = null
    var cellType: CellType? = null
    var tags: List<TagData>? = null
    var subCells: List<CellViewData?> = emptyList()
}
