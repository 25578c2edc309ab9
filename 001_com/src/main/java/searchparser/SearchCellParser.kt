package searchparser

import com.fenrivel.novel.rpc.model.CellViewData
import com.fenrivel.novel.ssconfig.settings.v546.StyleConfig
import searchcell.CellViewItem
import searchcell.SearchBookCell
import searchholder.HolderFactory

/** Reads a search-result cell: its books as a hit in the page's style, none when it has no books. */
object SearchCellParser {
    fun parse(cell: CellViewData, style: StyleConfig): CellViewItem? =
        if (cell.books.isNullOrEmpty()) null else SearchBookCell(cell, style.isStaggeredDoubleColumn)
}

/** The row for any model no other factory takes. */
class SearchDefaultHolderFactory : HolderFactory<Any>(Any::class.java)
