package com.fenrivel.novel.rpc.model

/** How a cell of a server-built page shows (the kinds that the cell code tells apart). */
enum class NovelShowType {
    WD_RANKLIST_WTIH_TAG,
    WD_HORIZONTAL_WTIH_CATEGORY
}
