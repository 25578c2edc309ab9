package com.fenrivel.novel.pages.talvetix.model.cellmodel

import cellargs.CellArgs
import com.fenrivel.novel.rpc.model.CellViewData

/** Turns a category's further cells into tag-list cells of one show type. */
interface CategoryMoreRepository {
    fun parse(cell: CellViewData, channelKey: String, args: CellArgs): TagListCellModel?
}
