package parser

import backflow.BackFlowItem
import cellargs.CellArgs
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.BookTabInfo
import com.fenrivel.novel.rpc.model.CellViewData

/** Turns the server's cells into the items the pages show; a cell without an id or books is left out. */
object BookParser {
    fun parseCells(cells: List<CellViewData>, logId: String?): List<CellViewItem> =
        cells.filter { it.id.isNotEmpty() && !it.books.isNullOrEmpty() }
            .map { CellViewItem(it.id, it.name, it.showType, it.books!!, logId) }

    fun parseBooks(books: List<ApiBookInfo>?): List<BackFlowItem> = books.orEmpty().map { BackFlowItem(it) }

    fun isValidServerCellData(data: CellViewData?): Boolean = data != null && data.id.isNotEmpty() && !data.books.isNullOrEmpty()

    /** The cells of a channel, parsed as the book mall shows them; the channel key is their log id. */
    fun parseCellViewData(cells: List<CellViewData>, channelKey: String?, args: CellArgs): List<CellViewItem> =
        parseCells(cells, channelKey)

    fun parseTalveTixData(bookTabInfo: BookTabInfo?, channelKey: String?, args: CellArgs): MutableList<CellViewItem> =
        parseCellViewData(bookTabInfo?.cells.orEmpty(), channelKey, args).toMutableList()

    fun parseBookItemData(bookInfo: ApiBookInfo, cellViewItem: CellViewItem?, fromData: CellViewData?): BackFlowItem = BackFlowItem(bookInfo)

    fun parseBookData(data: List<ApiBookInfo>?, cellViewItem: CellViewItem?): MutableList<BackFlowItem> = parseBooks(data).toMutableList()
}
