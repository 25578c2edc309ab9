package parser

import backflow.BackFlowItem
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.CellViewData

/** Turns the server's cells into the items the pages show; a cell without an id or books is left out. */
object BookParser {
    fun parseCells(cells: List<CellViewData>, logId: String?): List<CellViewItem> =
        cells.filter { it.id.isNotEmpty() && !it.books.isNullOrEmpty() }
            .map { CellViewItem(it.id, it.name, it.showType, it.books!!, logId) }

    fun parseBooks(books: List<ApiBookInfo>?): List<BackFlowItem> = books.orEmpty().map { BackFlowItem(it) }
}
