package com.fenrivel.novel.feature.coldboot.model

import cell.BookListCell
import cell.CellBook
import cell.CellViewItem

/** The cold-boot undertake's cell: the series that brought the user in, with the reason to watch it. */
class UgBookCellModel(
    override val bookList: List<CellBook>,
    recommendReason: String? = null,
) : CellViewItem(recommendReason), BookListCell
