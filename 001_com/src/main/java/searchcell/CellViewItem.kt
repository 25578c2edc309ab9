package searchcell

import com.fenrivel.novel.rpc.model.CellViewData

/** A search cell made ready to show, over the server's cell. */
open class CellViewItem(val cell: CellViewData)

/** One search hit: the cell's books, in one column or the staggered double column. */
class SearchBookCell(cell: CellViewData, val isDoubleColumn: Boolean) : CellViewItem(cell)
