package com.fenrivel.novel.pages.library

import app.function.Function3
import cellargs.CellArgs
import com.fenrivel.novel.pages.talvetix.model.cellmodel.CategoryMoreRepository
import com.fenrivel.novel.pages.talvetix.model.cellmodel.TagListCellModel
import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.rpc.model.NovelShowType

/** Parses the cells of its show type with the parsing function it was given; other cells give none. */
class CategoryMoreRepositoryImpl(
    private val showType: NovelShowType,
    private val parseCategoryModel: Function3<CellViewData, String, CellArgs, TagListCellModel?>
) : CategoryMoreRepository {
    override fun parse(cell: CellViewData, channelKey: String, args: CellArgs): TagListCellModel? =
        if (cell.showType == showType) parseCategoryModel.invoke(cell, channelKey, args) else null
}
