package com.fenrivel.novel.rpc.model

/** A book-mall tab as the server sends it: its cells. */
class BookTabInfo {
    var cells: List<CellViewData>? = null
}
