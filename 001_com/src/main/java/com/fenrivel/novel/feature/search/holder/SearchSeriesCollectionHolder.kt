package com.fenrivel.novel.feature.search.holder

import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.CellViewData
import searchcell.CellViewItem

/** The search page's series-collection row. */
object SearchSeriesCollectionHolder {
    /** A collection cell's series. */
    class SeriesModel(cell: CellViewData) : CellViewItem(cell) {
        fun getBookList(): List<ApiBookInfo> = cell.books.orEmpty()
    }
}
